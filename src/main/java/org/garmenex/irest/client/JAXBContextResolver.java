/*
 * Gives the JAX-RS runtime one shared JSON-capable JAXB context for a fixed set of model classes
 * and declines every other type. The constructor builds the type set and the context once from the
 * same array, so they stay in step, and getContext only checks membership.
 */
package org.garmenex.irest.client;

import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.api.json.JSONJAXBContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.garmenex.irest.model.IRestResponse;
import org.garmenex.irest.model.business.ret.trans.Allocation;
import org.garmenex.irest.model.business.ret.trans.Realignment;
import org.garmenex.irest.model.business.ret.trans.Rebalance;
import org.garmenex.irest.model.business.ret.trans.SystematicTransfer;
import org.garmenex.irest.model.business.ret.trans.Transfer;

@Provider
public final class JAXBContextResolver implements ContextResolver<JAXBContext> {
    
    private final JAXBContext context; 
    private final Class<?>[] cTypes = { 
        IRestResponse.class,
        Rebalance.class,
        Allocation.class,
        SystematicTransfer.class,
        Realignment.class,
        Transfer.class
    };
    private final Set<Class<?>> types;

    public JAXBContextResolver() throws JAXBException {
        this.types = new HashSet<Class<?>>(Arrays.asList(cTypes)); 
        // Natural notation with rootUnwrapping(false) keeps the root element name as the outer
        // JSON key; a JAXBException here stops the provider from being created.
        this.context = new JSONJAXBContext(
                JSONConfiguration.natural().rootUnwrapping(false).build(),
                cTypes);
    }

    @Override
    public JAXBContext getContext(Class<?> type) {
        // Matching is exact class equality, so a subclass of a listed type gets null.
        return (types.contains(type)) ? context : null;
    }

}
