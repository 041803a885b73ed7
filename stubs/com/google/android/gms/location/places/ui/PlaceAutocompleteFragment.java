// Stand-in for the Google Places SDK's PlaceAutocompleteFragment (a platform fragment): a search field
// whose text is looked up with the platform Geocoder when the user submits it; the first match is
// handed to the listener as a Place, no match or a lookup failure as an error Status.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class PlaceAutocompleteFragment extends Fragment {
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final EditText input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action submits the text, and nothing is suggested while typing, unlike the
        // Places widget.
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(input.getText().toString().trim());
            return true;
        });
        return input;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    void search(String text) {
        if (listener == null || text.isEmpty()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(getActivity()).getFromLocationName(text, 1);
            if (found == null || found.isEmpty() || !found.get(0).hasLatitude()) {
                listener.onError(new Status(0, "no place found for " + text));
                return;
            }
            Address a = found.get(0);
            String address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : text;
            String name = a.getFeatureName() != null ? a.getFeatureName() : text;
            listener.onPlaceSelected(new Place(name, address, new LatLng(a.getLatitude(), a.getLongitude())));
        } catch (IOException e) {
            listener.onError(new Status(7, e.getMessage()));
        }
    }
}
