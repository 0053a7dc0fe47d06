/*
 * Dialog that captures a signature on a SignaturePad and hands it to a Listener as a bitmap. The
 * view fields are filled and click handlers attached by SignatureFragment_, which then calls
 * initView. initView ties the pad's signing events to Done and Clear, which start disabled, turn
 * on when a stroke begins and turn off again when the pad is cleared. btnDone gives the listener
 * the transparent signature rotated by 90 degrees and dismisses; btnCancel only dismisses. tvTerms
 * opens the terms in a WebViewFragment and hides the dialog so showDialog can show the same dialog
 * again.
 */
package com.zenrilio.app.ui.fragment.renter.booking;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.base.BaseDialogFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.zenrilio.app.util.showoff.view.SHOVerticalButton;
import com.zenrilio.app.util.showoff.view.SHOVerticalTextView;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureFragment
        extends BaseDialogFragment {
    private Listener listener;

    //Views
    protected SignaturePad signaturePad;
    protected SHOVerticalButton btnCancel;
    protected SHOVerticalButton btnDone;
    protected SHOVerticalTextView tvClear;

    /**
     * The listener is kept only in a field, not in the arguments, so a fragment the system
     * recreates has a null listener and btnDone then only dismisses.
     */
    public static SignatureFragment newInstance(Listener listener) {
        // A plain SignatureFragment would never have its view fields bound; SignatureFragment_
        // binds them and calls initView.
        SignatureFragment fragment = new SignatureFragment_();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signature, container, false);
        // getDialog() is non-null here because the dialog is created before onCreateView; with
        // both cancel flags off, neither back press nor an outside tap closes it, only btnCancel
        // and btnDone.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }

    void initView() {
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                activateButtons(true);
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                activateButtons(false);
            }
        });

        // Starting disabled means Done cannot send a blank pad before any stroke is drawn.
        activateButtons(false);
    }

    public void btnCancel() {
        getDialog().dismiss();
    }

    public void btnDone() {
        if (listener != null) {
            // The listener receives whatever rotateImage returns for the 90 degree rotation, not
            // the raw pad bitmap.
            listener.onSignatureAdded(SHOImageUtils.rotateImage(signaturePad.getTransparentSignatureBitmap(), 90.0F));
        }
        getDialog().dismiss();
    }

    public void tvClear() {
        signaturePad.clear();
    }

    public void tvTerms() {
        String url = "https://api.rental-host.example//" + getString(R.string.terms_url);
        // The WebViewFragment goes into the container that holds this fragment's view, so
        // getView() must be non-null; hide() keeps the dialog instance so the show_signature_pad
        // broadcast handled in SignatureFragment_ can call showDialog later.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), WebViewFragment.newInstance(url, getString(R.string.terms_amp_conditions), false), true);
        getDialog().hide();
    }

    public void showDialog() {
        getDialog().show();
    }

    /**
     * Enabled state and colour change together: Done is white when active and grey when not, Clear
     * is red when active and a disabled red when not.
     */
    private void activateButtons(boolean active) {
        if (active) {
            btnDone.setEnabled(true);
            btnDone.setTextColor(getResources().getColor(R.color.colorFleetWhite));
            tvClear.setEnabled(true);
            tvClear.setTextColor(getResources().getColor(R.color.colorFleetRed));
        } else {
            btnDone.setEnabled(false);
            btnDone.setTextColor(getResources().getColor(R.color.colorFleetGreyCalendar));
            tvClear.setEnabled(false);
            tvClear.setTextColor(getResources().getColor(R.color.colorFleetRedDisabled));
        }
    }

    public interface Listener {
        void onSignatureAdded(Bitmap bitmapSignature);
    }
}
