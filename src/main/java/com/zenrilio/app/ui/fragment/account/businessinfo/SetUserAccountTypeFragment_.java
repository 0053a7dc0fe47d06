/*
 * Wires SetUserAccountTypeFragment to its layout: onCreateView inflates
 * fragment_set_user_account_type when the parent supplies no view, and onViewCreated fires this
 * instance's notifier so that onViewChanged can look up ivBack, tvSave, spinner and btnEnter.
 * Click listeners on ivBack and btnEnter forward to the parent's methods of the same names, and
 * initView runs last, once the fields are set. Listener registration depends on onCreate making
 * this instance's notifier current before init_ runs. onDestroyView clears the cached root and the
 * view fields, so they are looked up again after the next onCreateView. The nested builder creates
 * this subclass with whatever arguments it collected.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUserAccountTypeFragment_
    extends SetUserAccountTypeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the registration in
        // init_ lands on it; the old notifier is put back afterwards so other instances are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root, so every lookup yields
        // null and onViewChanged skips those listeners.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user_account_type, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references releases the old view hierarchy while the fragment object
        // itself stays alive, for example on the back stack.
        contentView_ = null;
        ivBack = null;
        tvSave = null;
        spinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvSave = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        spinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        View view_btnEnter = hasViews.internalFindViewById(R.id.btnEnter);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserAccountTypeFragment_.this.ivBack();
                }

            }
            );
        }
        if (view_btnEnter != null) {
            view_btnEnter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetUserAccountTypeFragment_.this.btnEnter();
                }

            }
            );
        }
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SetUserAccountTypeFragment>
    {


        @Override
        public SetUserAccountTypeFragment build() {
            SetUserAccountTypeFragment_ fragment_ = new SetUserAccountTypeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
