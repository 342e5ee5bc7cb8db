/*
 * Holds one error for serialized output: its origin, a dot-joined code, a description and, when an
 * exception is attached, that exception's stack trace as text. The four bound elements are written
 * in propOrder's order.
 */
package org.garmenex.irest.model;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder={"source", "code", "desc", "exceptionString"})
public class IRestError {

    private String source;          // message originator
    private String desc; 
    private String code;
    private Exception ex;
    
    public IRestError(){
    }
    
    // The varargs are joined with dots, so ("3","1","2") gives "3.1.2". An empty array gives "",
    // and an explicit null array leaves code null.
    public IRestError(String source, String desc, Exception ex, String ...hierarchicalNumber) {
        this.source = source;
        this.desc = desc;
        this.ex = ex;
        if(hierarchicalNumber != null){
            StringBuilder sb = new StringBuilder();
            int len = hierarchicalNumber.length;
            for(int i=0; i<len; i++){
                if(i != len-1){
                    sb.append(hierarchicalNumber[i]).append('.');
                } else {
                    sb.append(hierarchicalNumber[i]);
                }
            }
            this.code = sb.toString();
        }
    }
    
    @XmlElement
    public String getCode(){
        return code;
    }
    
    @XmlElement
    public String getDesc() {
        return desc;
    }

    public Exception getException() {
        return ex;
    }

    @XmlElement(name="exception")
    public String getExceptionString() {
        if(ex == null){
            return null;
        }
    	// The trace is printed into memory and decoded with the platform default charset; close
    	// flushes the stream before its bytes are read.
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	PrintStream stream = new PrintStream(out);
    	ex.printStackTrace(stream);
    	stream.close();
    	return new String(out.toByteArray()); 
    }
    
    @XmlElement
    public String getSource() {
        return source;
    }

    // When showInfo is true, source, code and desc are appended in quotes after the default Object
    // string, and the exception is left out.
    public String toString(boolean showInfo) {
        if(!showInfo){
            return super.toString();
        }
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" source = '").append(this.source).append("'");
        sb.append(" code = '").append(this.code).append("'");
        sb.append(" desc = '").append(this.desc).append("'");
        return sb.toString();
    }
    
}
