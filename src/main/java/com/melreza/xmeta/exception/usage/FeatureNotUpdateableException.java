/*
 * Reports an attempt to update a read-only structural feature. Only the names of the feature, its
 * EClass and that class's EPackage are kept, so the message is built from strings rather than live
 * model objects.
 */
package com.melreza.xmeta.exception.usage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class FeatureNotUpdateableException extends InvalidUsageException {
	private static final long serialVersionUID = 1275836191148686474L;
	
	private static final String messageFormat_ = "The {0} feature on EClass {1}.{2} is read only and cannot be updated.";
	
	private String ePackageName_;
	private String eClassName_;
	private String featureName_;
	
	public FeatureNotUpdateableException(EClass eClass, EStructuralFeature feature, Throwable ex) {
		super(ex);
		init(eClass, feature);
	}
	
	public FeatureNotUpdateableException(EClass eClass, EStructuralFeature feature) {
		init(eClass, feature);
	}

	/**
	 * Both constructors call this. eClass, feature and eClass.getEPackage() must all be non-null,
	 * or a NullPointerException is thrown here.
	 */
	private void init(EClass eClass, EStructuralFeature feature) {
		featureName_ = feature.getName();
		eClassName_ = eClass.getName();
		ePackageName_ = eClass.getEPackage().getName();				
	}

	/**
	 * The order must match the format: {0} is the feature, {1} the package and {2} the class. For
	 * example, feature "name" in class "Table" of package "core" gives "The name feature on EClass
	 * core.Table is read only and cannot be updated."
	 */
	@Override
	protected Object[] getMessageArgs() {
		return new Object[] {featureName_, ePackageName_, eClassName_};
	}

	@Override
	protected String getMessageFormat() {
		return messageFormat_;
	}

}
