package com.melreza.xmeta.crud;

import java.io.Serializable;

public class InternalSynchronizeOptions implements Serializable
{
    private static final long serialVersionUID = 1116690329778704779L;
    private ForUpdateOption forUpdate_;

    public InternalSynchronizeOptions()
    {
        // Starts as NONE, so getForUpdate is never null unless setForUpdate is passed null.
        forUpdate_ = ForUpdateOption.NONE;
    }

    /**
     * @return the value of the forUpdate_ attribute.
     */
    public ForUpdateOption getForUpdate()
    {
    	return forUpdate_;
    }
  
	
	/**
	* Sets the value of the forUpdate_ attribute.
	*/
	public void setForUpdate( ForUpdateOption forUpdate)
	{
		forUpdate_ = forUpdate;
	}
}
