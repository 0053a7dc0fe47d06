/*
 * Binds SetUserAddressFragment to its layout and carries its single argument. onCreate registers
 * this object with its own notifier and copies the previous address out of the arguments.
 * Inflation follows, then onViewCreated fires the notifier, and onViewChanged binds the form
 * fields. It wires the back and enter click targets and calls initView. The builder stores the
 * address under the same key that the argument injection reads.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.model.user.me.Address;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserAddressFragment_
    extends SetUserAddressFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The single key used both by the builder's previousValue method and by
     * injectFragmentArguments_.
     */
    public static final String PREVIOUS_VALUE_ARG = "previousValue";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ and super.onCreate run, then restores the
        // previous one, so only this instance receives the registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null while no content view exists, which is before creation and after
        // destruction.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_address, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The enter button is held only as a local in onViewChanged, so there is no field for it
        // to clear.
        super.onDestroyView();
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        etAddressLine1 = null;
        etAddressLine2 = null;
        etCity = null;
        etState = null;
        etPostalCode = null;
        spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs in onCreate, before super.onCreate and before any view exists, so previousValue is
        // ready for loadValue. The arguments are kept when the system recreates the fragment, so
        // the address survives recreation even though the listener does not.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super so that the lookups in onViewChanged find contentView_ already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        etAddressLine1 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine1));
        etAddressLine2 = ((EditText) hasViews.internalFindViewById(R.id.etAddressLine2));
        etCity = ((EditText) hasViews.internalFindViewById(R.id.etCity));
        etState = ((EditText) hasViews.internalFindViewById(R.id.etState));
        etPostalCode = ((EditText) hasViews.internalFindViewById(R.id.etPostalCode));
        spinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        // Kept as a local because it is needed only to attach the click listener.
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserAddressFragment_.this.ivBack();
                }

            }
            );
        }
        // Each click target is wired only if its view exists in the layout.
        if (view_btnEnter!= null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserAddressFragment_.this.btnEnter();
                }

            }
            );
        }
        // Runs after every field and click listener is set, since initView reads the spinner and
        // all the text fields.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no key, previousValue keeps its default of null.
        if (args_ != null) {
            if (args_.containsKey(PREVIOUS_VALUE_ARG)) {
                // Relies on Address being Parcelable, matching the way the builder stores it.
                previousValue = args_.getParcelable(PREVIOUS_VALUE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetUserAddressFragment>
    {


        @Override
        public SetUserAddressFragment build() {
            SetUserAddressFragment_ fragment_ = new SetUserAddressFragment_();
            // Creates the subclass so that argument injection and view binding take place.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ previousValue(Address previousValue) {
            // A null address is stored under the key as well. containsKey is then true and
            // previousValue becomes null, so loadValue selects the current country.
            args.putParcelable(PREVIOUS_VALUE_ARG, previousValue);
            return this;
        }

    }

}
