/*
 * Binds the registration step's toolbar, plate field and three spinners to
 * OwnerAddVehicleRegNumberFragment, and sends back and Next taps to its ivBack and
 * tvToolbarRightButton methods. onCreate registers this fragment on its own notifier.
 * onViewCreated fires that notifier, so onViewChanged binds the views, wires the taps and runs
 * initView on each new view. onDestroyView clears the references again.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the layout, binds the views, wires the clicks and then runs initView.
 */
public final class OwnerAddVehicleRegNumberFragment_ extends OwnerAddVehicleRegNumberFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current so init_'s registration lands on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups while no view exists return null rather than failing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view wins when it returns one. Otherwise the registration layout is
        // inflated without attaching it, since the framework adds the returned view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_owner_add_vehicle_reg_number, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the spinner and field references lets the destroyed hierarchy be released; the
        // selections the base class keeps in its own fields stay.
        contentView_ = null;
        ivBack = null;
        tvTopLabel = null;
        tvToolbarRightButton = null;
        etRegNumber = null;
        spinnerMake = null;
        spinnerModel = null;
        spinnerVariant = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier after super.onViewCreated binds the views and runs initView each
        // time a view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OwnerAddVehicleRegNumberFragment_.FragmentBuilder_ builder() {
        return new OwnerAddVehicleRegNumberFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.ivBack);
        tvTopLabel = (TextView) hasViews.internalFindViewById(R.id.tvTopLabel);
        tvToolbarRightButton = (TextView) hasViews.internalFindViewById(R.id.tvToolbarRightButton);
        etRegNumber = (EditText) hasViews.internalFindViewById(R.id.etRegNumber);
        spinnerMake = (AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerMake);
        spinnerModel = (AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerModel);
        spinnerVariant = (AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerVariant);
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            // The tap handler is attached only when the view exists in the layout.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OwnerAddVehicleRegNumberFragment_.this.ivBack();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvToolbarRightButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OwnerAddVehicleRegNumberFragment_.this.tvToolbarRightButton();
                    }
                });
            }
        }
        // initView runs last because it uses the spinners, the toolbar views and the back icon
        // bound above.
        initView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OwnerAddVehicleRegNumberFragment> {

        @Override
        public OwnerAddVehicleRegNumberFragment build() {
            // The instance is this subclass, which does the binding; newInstanceCreate in the base
            // class relies on this to get a bound fragment.
            OwnerAddVehicleRegNumberFragment_ fragment_ = new OwnerAddVehicleRegNumberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
