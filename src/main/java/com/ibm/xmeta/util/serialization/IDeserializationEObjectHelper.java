package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.crud.ForUpdateOption;
import com.melreza.xmeta.proxy.ProxyStrategies;
import com.melreza.xmeta.proxy.ProxyStrategyOptions;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.deser.DeserializationContext;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Callback interface for deserialization of EObjects
 */
public interface IDeserializationEObjectHelper {
    
    /**
     * Creates an optionally-loaded EObject.
     * 
     * @param tag compact format tag
     * @param id object ID (not negative)
     * @param EPackage eobjects package
     * @param eclassifier eclass
     * @param nsUri namespace URI
     * @param idUri IDCI ID string
     * @param strategy proxy strategy
     * @param options proxy options
     * @param forUpdate for UPDATE option
     * @param context current deserialization context
     * @return EObject if loaded instance, EProxy
     *                 if proxy, or null if unreachable object
     * @throws SerializationException
     */
    public EObject getEObject(byte tag, int id, EPackage EPackage, 
            EClass eclassifier, String nsUri, String idUri, 
            ProxyStrategies strategy, ProxyStrategyOptions options, ForUpdateOption forUpdate,
            DeserializationContext context) throws SerializationException;
    
    /**
     * @param tag compact format tag
     * @param id object ID (not negative)
     * @param obj created EObject
     * @param nsUri namespace URI
     * @param idUri IDCI ID string
     * @return true to apply attributes to this target instance, false otherwise
     */
    public boolean isApplyAttributeValues(byte tag, int id, EObject obj, 
            String nsUri, String idUri);
    
    /**
     * @return true to apply system attributes, false to leave intact
     */
    public boolean isApplySysAttributeValues();
    
    /**
     * Applies attribute value to created EObject
     * 
     * @param tag compact format tag
     * @param eobj target instance
     * @param eattr EAttribute
     * @param value attribute value
     * @throws SerializationException
     */
    public void applyAttributeValue(byte tag, EObject eobj, EAttribute eattr, Object value) 
            throws SerializationException;

    /**
     * Applies attribute value to created EObject
     * 
     * @param tag compact format tag
     * @param eobj target instance
     * @param eattr EAttribute
     * @param value attribute value
     * @throws SerializationException
     */
    public void applyAttributeValues(byte tag, EObject eobj, EAttribute eattr, List<Object> value)
            throws SerializationException;

    /**
     * Applies depecrated eContainer reference value to created EObject
     * 
     * @param tag compact format tag
     * @param eobj target instance
     * @param ref reference metadata
     * @param target target value
     * @param proxy true for proxy, false otherwise
     * @throws SerializationException
     */
    public void applyEContainerReferenceValue(byte tag, EObject eobj, EReference ref, 
            EObject target, boolean proxy) throws SerializationException;
    
    /**
     * Applies reference value to created EObject
     * 
     * @param tag compact format tag
     * @param eobj target instance
     * @param valueNull value null flag
     * @param ref metadata
     * @param value target instance
     * @throws SerializationException
     */
    public void applyReferenceValue(byte tag, EObject eobj, boolean valueNull, 
            EReference ref, EObject value) 
            throws SerializationException;
    
    /**
     * Applies reference values to created EObject
     * 
     * @param tag compact format tag
     * @param eobj target instance
     * @param valueNull value null flag
     * @param ref metadata
     * @param values target objects
     * @throws SerializationException
     */
    public void applyReferenceValues(byte tag, EObject eobj, boolean valueNull,
            EReference ref, List<EObject> values)
            throws SerializationException;
    
    /**
     * @param tag compact format tag
     * @param eobj created EObject
     * @param hasNoForeignPackage true if no references to objects from foreign packages, false otherwise
     * @return true to apply unset references to this instance, false otherwise
     * @throws SerializationException
     */
    public boolean isApplyUnsetReferences(byte tag, 
            EObject eobj, boolean hasNoForeignPackage) 
            throws SerializationException;
    
    /**
     * Applies unset references to deserialized object
     * 
     * @param tag compact format tag
     * @param eobj target object
     * @param hasNoForeignPackage true, if no references to objects from foreign packages, false otherwise
     * @param refNames list of features to unset
     * @throws SerializationException
     */
    public void applyUnsetReferences(byte tag, EObject eobj, boolean hasNoForeignPackage, 
            Collection<String> refNames)
            throws SerializationException;
    
    /**
     * @return list of EObjects that are created for the first time (optional for implementations)
     */
    public Collection<EObject> getCreatedEObjects();
}
