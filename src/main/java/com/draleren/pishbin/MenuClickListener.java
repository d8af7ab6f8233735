/*
 * Click handler for the menu button: it opens owner.drawerList when the drawer is closed and
 * closes it when open, going by the drawer's live state rather than owner.active.
 */
package com.draleren.pishbin;

import android.view.View;

class MenuClickListener implements View.OnClickListener
    {
		final Base owner;

		MenuClickListener(Base owner) {
			this.owner = owner;
		}
        @Override
        public void onClick(View v) {
        	
                if(owner.drawerLayout.isDrawerOpen(owner.drawerList)){
                	owner.drawerLayout.closeDrawer(owner.drawerList);
                }
                else{
                	owner.drawerLayout.openDrawer(owner.drawerList);
                }
        }
    }
