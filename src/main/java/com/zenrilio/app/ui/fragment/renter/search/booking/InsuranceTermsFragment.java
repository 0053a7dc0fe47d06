/*
 * Shows the insurance provider's terms for one listing's vehicle and reports the user's choice to
 * the rest of the app by broadcast. The subclass InsuranceTermsFragment_ fills listing and
 * isBookingTerms from the fragment arguments, binds the view fields and then calls initViews. Each
 * button handler sends its own broadcast action and then leaves the screen.
 */
package com.zenrilio.app.ui.fragment.renter.search.booking;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.ui.fragment.base.BaseFragment;

public class InsuranceTermsFragment extends BaseFragment {
	
	/**
	 * Read from the fragment arguments in onCreate, so it is set before initViews reads it.
	 */
	protected Listing listing;
	/**
	 * True shows the provider's booking terms; false shows its listing terms.
	 */
	protected boolean isBookingTerms;
	
	/**
	 * These stay null until the subclass binds them, and are set back to null when the view is
	 * destroyed.
	 */
	protected TextView tvMakeModel;
	protected TextView tvYear;
	protected TextView tvTerms;
	protected Button btnAgree;
	protected Button btnCancel;
	
	/**
	 * Puts both values in the argument bundle instead of fields, so they are restored when the
	 * system recreates the fragment.
	 */
	public static InsuranceTermsFragment newInstance(Listing listing, boolean isBookingTerms){
		return InsuranceTermsFragment_.builder().listing(listing).isBookingTerms(isBookingTerms).build();
	}
	
	/**
	 * Requires bound views and a non-null listing; it is called at the end of view binding.
	 */
	void initViews(){
		tvMakeModel.setText(listing.getVariant().getMake().getName() + listing.getVariant().getModel().getName());
		tvYear.setText(listing.getVariant().getYear().getYear());
		if(isBookingTerms){
			tvTerms.setText(listing.getCountryConfiguration().getInsuranceProvider().getBookingTerms().getText());
			btnAgree.setText(listing.getCountryConfiguration().getInsuranceProvider().getBookingTerms().getActions().getAgree());
			btnCancel.setText(listing.getCountryConfiguration().getInsuranceProvider().getBookingTerms().getActions().getDecline());
		} else {
			tvTerms.setText(listing.getCountryConfiguration().getInsuranceProvider().getListingTerms().getText());
			btnAgree.setText(listing.getCountryConfiguration().getInsuranceProvider().getListingTerms().getActions().getAgree());
			btnCancel.setText(listing.getCountryConfiguration().getInsuranceProvider().getListingTerms().getActions().getDecline());
		}
	}
	
	protected void btnAgree(){
		// Receivers registered for this action string learn that the terms were accepted. The
		// broadcast goes out before onBackPressed closes the screen.
		Intent intent = new Intent("insurance_terms_accepted");
		FacebookSdk.getApplicationContext().sendBroadcast(intent);
		onBackPressed();
	}
	
	protected void btnCancel(){
		Intent intent = new Intent("insurance_terms_not_accepted");
		FacebookSdk.getApplicationContext().sendBroadcast(intent);
		onBackPressed();
	}
}
