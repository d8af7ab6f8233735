/*
 * Runnable that consumes owner.purchaseToken through billing API version 3, but only while the
 * service is bound and connected; a RemoteException is printed and otherwise ignored.
 */
package com.draleren.pishbin;

import android.os.RemoteException;

class ConsumeTask implements Runnable{
	final Base owner;

	ConsumeTask(Base owner) {
		this.owner = owner;
	}
	public void run()
    {
		if(owner.billingBound && owner.billingService!=null)
    	{
    		try
    		{
    			owner.billingService.consumePurchase(3,owner.getPackageName(), owner.purchaseToken);	
    		}
    		catch(RemoteException ex)
    		{
    			ex.printStackTrace();
    		}
    	}			
    }
}
