/*
 * Fetches store details for the five SKUs on owner.skus and caches each one's price, title and
 * description in the owner's preferences, under keys numbered 1 to 5. It needs
 * owner.billingService to be connected; any failure of the call, including a null service, ends
 * the run with nothing written. Other code reads these keys back, as the sale dialog does with IDT
 * plus its type number.
 */
package com.draleren.pishbin;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONObject;

class InAppDetailsLoader  implements Runnable{
	final Base owner;

	InAppDetailsLoader(Base owner) {
		this.owner = owner;
	}
	@Override
	public void run() {		
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add(owner.skus.pishBinId1);
		skuList.add(owner.skus.pishBinId2);
		skuList.add(owner.skus.pishBinId3);
		skuList.add(owner.skus.pishBinId4);
		skuList.add(owner.skus.pishBinId5);
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		Bundle skuDetails = null;
		// Any exception, including a NullPointerException when billingService is null, leaves
		// skuDetails null, so the run returns silently.
		try {
			skuDetails = owner.billingService.getSkuDetails(3, owner.getPackageName(), "inapp", querySkus);
		} catch (Exception e) {
			//do nothing	
		}
		if (skuDetails == null)
			return;
		int response = skuDetails.getInt("RESPONSE_CODE");
		// Only response code 0 is processed; any other code writes nothing.
		if (response == 0) {
		   ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
		   for (int i = 0; i < responseList.size(); ++i) {
		    String thisResponse = responseList.get(i).toString();
		    JSONObject object;					
		    String sku_id="";
		    String price="";
		    String title="";
		    String desc="";
		    // Fields are read in order, so when a later key is missing, the earlier ones keep
		    // their parsed values and the rest stay empty strings.
		    try {
					object = new JSONObject(thisResponse);
					sku_id=object.getString("productId");
					price=object.getString("price");
					title=object.getString("title");
					desc=object.getString("description");
		    } catch (Exception e) {
					//do nothing
		    }
		    // Each SKU maps to a fixed number suffix. IDP holds the price and is written even when
		    // empty, while IDT and IDD are written only when non-empty, so a title or description
		    // cached earlier survives a blank response.
		    if(sku_id.equals(owner.skus.pishBinId1))
		    {

			owner.prefsEditor.putString("IDP1", price);
			owner.prefsEditor.commit();
			if (!title.equals(""))
				owner.prefsEditor.putString("IDT1", title);
			owner.prefsEditor.commit();
			if (!desc.equals(""))
				owner.prefsEditor.putString("IDD1", desc);
			owner.prefsEditor.commit();
		    }
		    else if(sku_id.equals(owner.skus.pishBinId2))
		    {
				owner.prefsEditor.putString("IDP2", price);
				owner.prefsEditor.commit();
				if (!title.equals(""))
					owner.prefsEditor.putString("IDT2", title);
				owner.prefsEditor.commit();
				if (!desc.equals(""))
					owner.prefsEditor.putString("IDD2", desc);
				owner.prefsEditor.commit();
		    }
		    else if(sku_id.equals(owner.skus.pishBinId3))
		    {
		    	owner.prefsEditor.putString("IDP3", price);
		    	owner.prefsEditor.commit();
				if (!title.equals(""))
					owner.prefsEditor.putString("IDT3", title);
				owner.prefsEditor.commit();
				if (!desc.equals(""))
					owner.prefsEditor.putString("IDD3", desc);
				owner.prefsEditor.commit();
		    }
		    else if(sku_id.equals(owner.skus.pishBinId4))
		    {
				owner.prefsEditor.putString("IDP4", price);
				owner.prefsEditor.commit();
				if (!title.equals(""))
					owner.prefsEditor.putString("IDT4", title);
				owner.prefsEditor.commit();
				if (!desc.equals(""))
					owner.prefsEditor.putString("IDD4", desc);
				owner.prefsEditor.commit();
		    }
		    else if(sku_id.equals(owner.skus.pishBinId5))
		    {
				owner.prefsEditor.putString("IDP5", price);
				owner.prefsEditor.commit();
				if (!title.equals(""))
					owner.prefsEditor.putString("IDT5", title);
				owner.prefsEditor.commit();
				if (!desc.equals(""))
					owner.prefsEditor.putString("IDD5", desc);
				owner.prefsEditor.commit();
		    }
		   }
		}
	}
}
