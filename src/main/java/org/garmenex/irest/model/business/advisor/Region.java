/*
 * Serializable holder of six text attributes of a region; each getter returns what its setter
 * stored, and every field stays null until set.
 */
package org.garmenex.irest.model.business.advisor;

import java.io.Serializable;

public class Region implements Serializable {

	/**
	 * The fields start with a capital letter, but the accessor names make the bean properties
	 * lower camel case, such as controlRegisterDepositNo.
	 */
	private String ControlRegisterDepositNo;
	private String Name;
	/**
	 * The parent is held as a name string, not as a Region reference, so no tree of objects is
	 * built here.
	 */
	private String ParentRegionName;
    private String Status;
    private String SubType;
    private String Type;
    
	public String getControlRegisterDepositNo() {
		return ControlRegisterDepositNo;
	}
	public String getName() {
		return Name;
	}
	public String getParentRegionName() {
		return ParentRegionName;
	}
	public String getStatus() {
		return Status;
	}
	public String getSubType() {
		return SubType;
	}
	public String getType() {
		return Type;
	}
	public void setControlRegisterDepositNo(String controlRegisterDepositNo) {
		ControlRegisterDepositNo = controlRegisterDepositNo;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setParentRegionName(String parentRegionName) {
		ParentRegionName = parentRegionName;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setSubType(String subType) {
		SubType = subType;
	}
	public void setType(String type) {
		Type = type;
	}
	
	
	
}
