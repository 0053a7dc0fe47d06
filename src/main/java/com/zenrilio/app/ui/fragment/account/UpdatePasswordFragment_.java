/*
 * Gives UpdatePasswordFragment its layout and views through the AndroidAnnotations view-change
 * notifier. onCreate registers this fragment as the listener on its own notifier. onCreateView
 * inflates fragment_update_password unless the superclass already returned a view. onViewCreated
 * then fires onViewChanged, which looks up the five views, attaches the back and update click
 * handlers and finally calls initView. onDestroyView drops the root view and every bound field so
 * the destroyed hierarchy is not held.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdatePasswordFragment_
    extends UpdatePasswordFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout; internalFindViewById searches only inside it and yields null
     * once it is cleared.
     */
    private View contentView_;
    /**
     * Per-fragment notifier that receives the registration made in init_ and later tells this
     * fragment that its views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ lands on it.
        // The previous notifier is restored at the end so the swap does not outlast onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // null-checks each clickable view before wiring it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view. The layout is inflated only if it
        // returned null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_update_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references after the superclass call lets the old view tree be released
        // while the fragment instance itself lives on, for example on the back stack.
        contentView_ = null;
        ivBack = null;
        tvUpdate = null;
        etCurrentPassword = null;
        etNewPassword = null;
        etConfirmNewPassword = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass setup runs first; only afterwards are the views bound and initView
        // called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdatePasswordFragment_.FragmentBuilder_ builder() {
        return new UpdatePasswordFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume each id names a widget of that type in the layout. An id absent from
        // the layout leaves its field null.
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        tvUpdate = ((TextView) hasViews.internalFindViewById(R.id.tvUpdate));
        etCurrentPassword = ((EditText) hasViews.internalFindViewById(R.id.etCurrentPassword));
        etNewPassword = ((EditText) hasViews.internalFindViewById(R.id.etNewPassword));
        etConfirmNewPassword = ((EditText) hasViews.internalFindViewById(R.id.etConfirmNewPassword));
        {
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpdatePasswordFragment_.this.ivBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvUpdate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpdatePasswordFragment_.this.tvUpdate();
                    }

                }
                );
            }
        }
        // Called last so initView can rely on every field bound above.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UpdatePasswordFragment_.FragmentBuilder_, UpdatePasswordFragment>
    {


        @Override
        public UpdatePasswordFragment build() {
            // The builder defines no argument setters, so the bundle attached here holds nothing
            // this class reads.
            UpdatePasswordFragment_ fragment_ = new UpdatePasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
