/*
 * Pairs an integer code for a model deployment, upgrade or undeployment stage with a readable
 * description. The constructor derives the description from the code alone, so the shared
 * constants and any status rebuilt from a stored code carry the same text. getStatus and
 * getStatusDescription only read back what the constructor set.
 */
package com.ibm.xmeta.sdk.common;

import java.io.Serializable;

public class ModelDeploymentStatus implements Serializable
{

	private static final long serialVersionUID = -5145787351921101406L;
	
	private int status_;
	
	private String statusDescription_;
	
	/**
	 * Codes run 1, 5, 10 and so on up to 50. equals is not overridden and there is no readResolve,
	 * so a deserialized status or new ModelDeploymentStatus(15) is a different object from
	 * DEPLOYMENT_COMPLETE; compare getStatus values instead.
	 */
	public final static ModelDeploymentStatus DEPLOYMENT_STARTED = new ModelDeploymentStatus(1);
	
	public final static ModelDeploymentStatus DEPLOYMENT_PENDING = new ModelDeploymentStatus(5);
	
	public final static ModelDeploymentStatus DEPLOYMENT_RESUMED = new ModelDeploymentStatus(10);
	
	public final static ModelDeploymentStatus DEPLOYMENT_COMPLETE = new ModelDeploymentStatus(15);
	
	public final static ModelDeploymentStatus UPGRADE_STARTED = new ModelDeploymentStatus(20);
	
	public final static ModelDeploymentStatus UPGRADE_PENDING = new ModelDeploymentStatus(25);
	
	public final static ModelDeploymentStatus UPGRADE_RESUMED = new ModelDeploymentStatus(30);
	
	public final static ModelDeploymentStatus UPGRADE_COMPLETE = new ModelDeploymentStatus(35);
	
	public final static ModelDeploymentStatus UNDEPLOYMENT_STARTED = new ModelDeploymentStatus(40);
	
	public final static ModelDeploymentStatus UNDEPLOYMENT_PENDING = new ModelDeploymentStatus(45);
	
	public final static ModelDeploymentStatus UNDEPLOYMENT_RESUMED = new ModelDeploymentStatus(50);

	/**
	 * Constructor - derives the status description from the status code.
	 * 
	 * @param status the status code
	 * 
	 */
	public ModelDeploymentStatus(final int status)
	{
		// The code is kept as given, even when the switch below has no case for it.
		status_ = status;
		
		// The switch is the only place a code gets its text. A code without a case, such as 0 or
		// 7, gets "Unknown", while 55 gets "Undeployment Complete" although no constant uses it.
		switch (status)
		{
			case 1:
			{
				statusDescription_ = "Deployment Started";
				break;
			}
			case 5:
			{
				statusDescription_ = "Deployment Pending";
				break;
			}
			case 10:
			{
				statusDescription_ = "Deployment Resumed";
				break;
			}
			case 15:
			{
				statusDescription_ = "Deployment Complete";
				break;
			}
			case 20:
			{
				statusDescription_ = "Upgrade Started";
				break;
			}
			case 25:
			{
				statusDescription_ = "Upgrade Pending";
				break;
			}
			case 30:
			{
				statusDescription_ = "Upgrade Resumed";
				break;
			}
			case 35:
			{
				statusDescription_ = "Upgrade Complete";
				break;
			}
			case 40:
			{
				statusDescription_ = "Undeployment Started";
				break;
			}
			case 45:
			{
				statusDescription_ = "Undeployment Pending";
				break;
			}
			case 50:
			{
				statusDescription_ = "Undeployment Resumed";
				break;
			}
			case 55:
			{
				statusDescription_ = "Undeployment Complete";
				break;
			}
			default:
			{
				statusDescription_ = "Unknown";
				break;
			}
		}
	}
	
	/**
	 * 
	 * @return the status value
	 */
	public int getStatus()
	{
		return status_;
	}
	
	/**
	 * 
	 * @return the status description
	 */
	public String getStatusDescription()
	{
		return statusDescription_;
	}
	
}
