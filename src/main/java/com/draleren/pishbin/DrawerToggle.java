/*
 * Drawer toggle that records on Base whether the drawer is open and drives the material menu
 * icon's burger-to-arrow animation from the drawer's slide offset.
 */
package com.draleren.pishbin;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.draleren.materialmenu.MaterialMenuView;

class DrawerToggle extends ActionBarDrawerToggle {
	final Base owner;

	DrawerToggle(Base owner, Activity activity, DrawerLayout drawerLayout,
			int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes, MaterialMenuView materialMenu) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.owner = owner;
		this.materialMenu = materialMenu;
	}
	private final MaterialMenuView materialMenu;

	public void onDrawerClosed(View view) {
		owner.active=false;
		super.onDrawerClosed(view);	        
    }
	
	public void onDrawerOpened(View drawerView) {
		owner.active=true;    		
		super.onDrawerOpened(drawerView); 
	}
	
	public void onDrawerSlide(View drawerView, float slideOffset) {
		int activeFlag=(owner.active?1:0);
        // When active is false the offset passed is slideOffset, rising from 0 to 1 as the drawer
        // opens; when active is true it is 2 minus slideOffset, so while closing, slideOffset 0.25
        // gives 1.75 on the way to 2.
        materialMenu.setTransformationOffset(com.draleren.materialmenu.AnimationState.BURGER_ARROW, 
        		(owner.active?2:0)-(activeFlag*2)+(1-activeFlag)*slideOffset+activeFlag*(2-slideOffset));
		super.onDrawerSlide(drawerView, slideOffset);
	}
	
}
