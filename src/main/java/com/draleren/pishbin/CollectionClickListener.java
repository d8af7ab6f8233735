package com.draleren.pishbin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CollectionClickListener implements View.OnClickListener {
	final PishnahadFragment fragment;
	CollectionClickListener(PishnahadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	    Intent bazaarC = new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://collection?slug=by_author&aid=example_dev"));
	    fragment.startActivity(bazaarC);
    	// Called right after startActivity so that the fade applies to this launch.
    	fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
