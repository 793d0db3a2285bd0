/*
 * Binds InsuranceCorpActivity's @BindView fields to views found under a source view, and clears
 * them again. The constructor resolves each id to its typed view through
 * Utils.findRequiredViewAsType, and the quoted field name labels any lookup error. unbind nulls
 * every bound field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

public class InsuranceCorpActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor. Null after unbind, which is how a repeated unbind is detected.
	 */
	private InsuranceCorpActivity target;

	public InsuranceCorpActivity_ViewBinding(InsuranceCorpActivity target, View source) {
		this.target = target;

		target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
		target.elvCheck = Utils.findRequiredViewAsType(source, R.id.elv_check, "field 'elvCheck'", ExtendedListView.class);
		target.swipeCheckContainer = Utils.findRequiredViewAsType(source, R.id.swipe_check_container, "field 'swipeCheckContainer'", RefreshLayout.class);
		target.textViewshow = Utils.findRequiredViewAsType(source, R.id.textViewshow, "field 'textViewshow'", TextView.class);
		target.loadagain = Utils.findRequiredViewAsType(source, R.id.loadagain, "field 'loadagain'", Button.class);
		target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
		target.textViewshow2 = Utils.findRequiredViewAsType(source, R.id.textViewshow2, "field 'textViewshow2'", TextView.class);
		target.loadagainnet = Utils.findRequiredViewAsType(source, R.id.loadagainnet, "field 'loadagainnet'", Button.class);
		target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.linearLayout3, "field 'linearLayout3'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		InsuranceCorpActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Cleared first, so any later unbind call fails the null check above.
		this.target = null;

		target.rlContent = null;
		target.elvCheck = null;
		target.swipeCheckContainer = null;
		target.textViewshow = null;
		target.loadagain = null;
		target.emptyView = null;
		target.textViewshow2 = null;
		target.loadagainnet = null;
		target.linearLayout3 = null;
	}
}
