/*
 * Extends DeleteAccountFragment to supply its layout, find its four views and route clicks to the
 * parent's handler methods. In onCreate the fragment registers itself with its own notifier.
 * onViewCreated fires that notifier, which runs onViewChanged once the root view exists.
 * onViewChanged binds the fields, attaches listeners and finishes by calling initView.
 * onDestroyView drops all view references. FragmentBuilder_ offers a builder route to the same
 * subclass.
 */
package com.zenrilio.app.ui.fragment.account.delete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrilio.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeleteAccountFragment_
    extends DeleteAccountFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view held from onCreateView until onDestroyView. It is the only place
     * internalFindViewById searches.
     */
    private View contentView_;
    /**
     * Per-instance notifier. Listeners registered while onCreate runs attach to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the static registration inside init_ targets it.
        // The previous notifier is restored afterwards so other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before inflation or after destruction every lookup yields null, so onViewChanged skips
        // attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent takes priority. Only otherwise is the layout inflated,
        // with attachToRoot false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_delete_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these keeps a destroyed view hierarchy from being held while the fragment
        // object lives on. They are reassigned when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        btnAgree = null;
        btnCancel = null;
        etDelete = null;
        ivBack = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set contentView_, so the lookups in onViewChanged find real
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnAgree = ((Button) hasViews.internalFindViewById(R.id.btnAgree));
        btnCancel = ((Button) hasViews.internalFindViewById(R.id.btnCancel));
        etDelete = ((EditText) hasViews.internalFindViewById(R.id.etDelete));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        // Each listener is attached only if its id exists in the layout.
        if (btnAgree!= null) {
            btnAgree.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeleteAccountFragment_ .this.btnAgree();
                }

            }
            );
        }
        if (btnCancel!= null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeleteAccountFragment_ .this.btnCancel();
                }

            }
            );
        }
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DeleteAccountFragment_ .this.ivBack();
                }

            }
            );
        }
        // Must stay last: initView reads btnAgree and etDelete, which are assigned just above.
        initView();
    }

    /**
     * Builder whose build returns this subclass with the builder's accumulated arguments. It adds
     * no argument setters of its own.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , DeleteAccountFragment >
    {


        @Override
        public DeleteAccountFragment build() {
            DeleteAccountFragment_ fragment_ = new DeleteAccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
