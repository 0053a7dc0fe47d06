/*
 * Shows one chat thread as a list of messages, using a blue row layout for the user's own messages
 * and a grey one for the other side's. Each row shows optional text, a timestamp and, when the
 * message has attachments, the first attachment: either an image in ivImage or a location on a
 * Mapbox map with a marker. Binding a location row starts the holder's MapView and fills it in
 * through asynchronous callbacks. Tapping ivImage opens the large image in a fragment or, for
 * other attachment types, opens the location in an external maps app.
 */
package com.zenrilio.app.adapter.renter.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.AdapterDataSetInterface;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.location.Location;
import com.zenrilio.app.model.messaging.Attachment;
import com.zenrilio.app.model.messaging.AttachmentItem;
import com.zenrilio.app.model.messaging.Message;
import com.zenrilio.app.ui.fragment.renter.message.MessageAttachmentFragment;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.image.SHOImageUtils;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;

import java.util.ArrayList;
import java.util.List;

public class AdapterMessageThread extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterDataSetInterface<Message> {
    /**
     * View types returned by getItemViewType and used in onCreateViewHolder to pick the row
     * layout.
     */
    private static final int ITEM_TYPE_ME = 0;
    private static final int ITEM_TYPE_OTHER = 1;
    private Context context;
    private List<Message> messages = new ArrayList<>();

    public AdapterMessageThread(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Mapbox has to be initialized with the access token before a layout containing a MapView
        // is inflated, so this runs before either inflate call.
        Mapbox.getInstance(context, context.getResources().getString(R.string.mapbox_access_token));
        if(viewType == ITEM_TYPE_ME){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_message_thread_blue, parent, false);
            return new ViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_message_thread_grey, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // Only non-empty attachment lists go to handleAttachment; otherwise both media views are
        // hidden so a recycled row shows no earlier image or map.
        if(message.getAttachmentItems() != null && message.getAttachmentItems().size() > 0) {
            handleAttachment(viewHolder, position);
        }
        else{
            viewHolder.ivImage.setVisibility(View.GONE);
            viewHolder.mapView.setVisibility(View.GONE);
        }

        // Null and empty text both hide the message text, so an attachment-only message shows just
        // its media.
        if(message.getText() != null && !message.getText().equals("")) {
            viewHolder.tvMessage.setText(message.getText());
            viewHolder.tvMessage.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.tvMessage.setVisibility(View.GONE);
        }

        // The timestamp string is shown as the message provides it, with no formatting here.
        viewHolder.tvTimeStamp.setText(message.getTimeStamp());
    }

    /**
     * Looks only at the first attachment item and switches on its type string; types other than
     * "image" and "location" leave ivImage and mapView as they were.
     */
    private void handleAttachment(ViewHolder viewHolder, int position){
        Message message = messages.get(position);

        switch (message.getAttachmentItems().get(0).getAttachment().getType()){
            case "image":
                viewHolder.ivImage.setVisibility(View.VISIBLE);
                // The medium image URL is used in the row; the tap handler opens the large one.
                SHOImageUtils.getImage(context, null, message.getAttachmentItems().get(0).getAttachment().getImages().getMediumUrl(), viewHolder.ivImage);

                viewHolder.mapView.setVisibility(View.GONE);
                break;
            case "location":
                viewHolder.mapView.setVisibility(View.VISIBLE);
                // ivImage stays visible for locations too, so a tap on it reaches the click
                // handler's non-image branch, which opens the coordinates externally.
                viewHolder.ivImage.setVisibility(View.VISIBLE);

                // The MapView lifecycle calls run on every bind of a location row, with no saved
                // state, before the map is requested.
                viewHolder.mapViewOnCreate(null);
                viewHolder.mapViewOnResume();
                viewHolder.mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(@NonNull MapboxMap mapboxMap) {

                        // The row's current message is checked again inside the callback because it
                        // runs later, after the row may have been bound to a different message.
                        int current = viewHolder.getAdapterPosition();
                        if(current != RecyclerView.NO_POSITION && messages.get(current) == message
                                && message.getAttachmentItems().get(0).getAttachment().getType().equals("location")){
                            viewHolder.map = mapboxMap;
                            // Style loading is also asynchronous; the marker and camera are set
                            // only after the style has loaded.
                            mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                                @Override
                                public void onStyleLoaded(@NonNull Style style) {

                                    // The coordinates pass through a Location and then a LatLng
                                    // without being changed.
                                    Location location = new Location();
                                    location.setLatitude(message.getAttachmentItems().get(0).getAttachment().getCoordinates().getLatitude());
                                    location.setLongitude(message.getAttachmentItems().get(0).getAttachment().getCoordinates().getLongitude());

                                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                                    // A new MarkerViewManager and marker view, inflated from
                                    // map_marker at wrap-content size, are created on each style
                                    // load.
                                    MarkerViewManager markerViewManager = new MarkerViewManager(viewHolder.mapView, mapboxMap);
                                    View marker = LayoutInflater.from(context).inflate(R.layout.map_marker, null);
                                    marker.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                    MarkerView markerView = new MarkerView(latLng, marker);
                                    markerViewManager.addMarker(markerView);

                                    // Centers the map on the marker at zoom level 15 without
                                    // animation.
                                    viewHolder.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // isMe true gives ITEM_TYPE_ME (blue layout); false gives ITEM_TYPE_OTHER (grey layout).
        if (messages.get(position).isMe()) {
            return ITEM_TYPE_ME;
        } else {
            return ITEM_TYPE_OTHER;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> setNewDataSet(List<Message> items) {
        // Keeps the caller's list itself, not a copy, and redraws every row.
        messages = items;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> addDataSet(List<Message> items) {
        // Appends into the current list and returns without notifying observers, unlike
        // setNewDataSet.
        messages.addAll(items);
        return this;
    }

    /**
     * Inner class, so its click handler reads the adapter's current messages and context; map is
     * set only once a location row's map is ready and the row still holds that message.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvMessage, tvTimeStamp;
        MapView mapView;
        MapboxMap map;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvTimeStamp = itemView.findViewById(R.id.tvTimeStamp);
            mapView = itemView.findViewById(R.id.mapView);

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SHODoubleTapPreventer.check() && getAdapterPosition() != -1) {
                        // Branches on the first attachment's type: "image" opens
                        // MessageAttachmentFragment with the large image URL in DataManager's
                        // container, which requires context to be a FragmentActivity; any other
                        // type is treated as a location.
                        if(messages.get(getAdapterPosition()).getAttachmentItems().get(0).getAttachment().getType().equals("image")) {
                            SHOFragmentUtils.addFragmentWithHorizontalAnimation((FragmentActivity) context,
                                    DataManager.getInstance().getContainerId(),
                                    MessageAttachmentFragment.newInstance(messages.get(getAdapterPosition()).getAttachmentItems().get(0).getAttachment().getImages().getLargeUrl()),
                                    true);
                        }
                        else {
                            Attachment attachment = messages.get(getAdapterPosition()).getAttachmentItems().get(0).getAttachment();
                            Double latitude = attachment.getCoordinates().getLatitude();
                            Double longitude = attachment.getCoordinates().getLongitude();
                            String address = attachment.getAddress();

                            // Builds a geo URI that searches for the coordinates with the address
                            // as its label; for example, latitude 1.5, longitude 2.25 and address
                            // "Depot" give geo:0,0?q=1.5,2.25(Depot).
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("geo:0,0?q="+latitude+","+longitude+"("+address+")"));
                            intent.setPackage("com.google.android.apps.maps");
                            // The intent is started only when an activity in the set package
                            // resolves it, so if no such app is installed the tap does nothing.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }


        /**
         * Both lifecycle helpers do nothing when the layout has no mapView, that is, when
         * findViewById returned null.
         */
        void mapViewOnCreate(Bundle savedInstanceState){
            if(mapView != null){
                mapView.onCreate(savedInstanceState);
            }
        }

        void mapViewOnResume(){
            if(mapView != null){
                mapView.onResume();
            }
        }
    }
}
