/*
 * Lets the user pick a location for the current family room on one of two map widgets and save it
 * to the server. The device fix, both maps, the POI suggestion list and the place autocomplete all
 * write into the one shared addressInfo object. saveFamilyAddress sends that object and returns it
 * to the caller as a result extra. After both location permissions are granted, permissionsGranted
 * takes a fix and sets useGoogleMap: the AMap view when LocationHelper reports map data available,
 * otherwise Google Maps when Play services are present. The location and zoom buttons and
 * refreshMapView then branch on that flag.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.FamilyAddressAdapter;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.FamilyAddressInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.manger.PermissionManager;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;
import cn.welnovel.lhzm.widget.TextWatcherAdapter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.location.LocationHelper;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscription;

/**
 * Acts as its own Google map-ready callback and AMap tap listener. initViews registers it on the
 * AMap view, and setupPlaceSearch registers it on the Google map fragment.
 */
public class FamilyAddressActivity extends BaseActivity implements OnMapReadyCallback, AMap.OnMapClickListener {

    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.au7)
    TextView toolbarTitle;

    /**
     * Holds the pending save request so onDestroy can unsubscribe it; each new save overwrites it.
     */
    private Subscription subscription;

    @BindView(R.id.cx)
    RecyclerView addressRecyclerView;
    /**
     * Renders addressList. The POI listener clears and refills that same list instance, then calls
     * notifyDataSetChanged, so the list object must stay the one passed in initViews.
     */
    private FamilyAddressAdapter addressAdapter;
    /**
     * The address being edited. onGetBundle restores it from saved state or creates an empty one,
     * and the location and geocode paths overwrite its fields. Tapping a suggestion replaces it
     * with that list entry.
     */
    private FamilyAddressInfo addressInfo;
    private List<FamilyAddressInfo> addressList = new ArrayList<>();
    @BindView(R.id.a8t)
    MapView mapAl;
    @BindView(R.id.o8)
    LoginAutoCompleteEdit editFamilyPosition;
    /**
     * Created in initViews and called synchronously from the worker thread in reverseGeocodeAmap.
     */
    private GeocodeSearch geocodeSearch;
    @BindView(R.id.r_)
    RelativeLayout flGoogleMap;
    /**
     * Stays null until onMapReady delivers a map. useGoogleMap starts false and is set only in
     * permissionsGranted.
     */
    private GoogleMap googleMap;
    private boolean useGoogleMap;
    @BindView(R.id.r9)
    RelativeLayout flGaodeMap;
    /**
     * Scratch copy of the AMap camera. getCameraPosition refreshes it before each use, so nothing
     * relies on an earlier value.
     */
    private CameraPosition cameraPosition;

    @Override
    protected int getViewId() {
        return R.layout.br;
    }

    /**
     * Sets the toolbar text, wires the list, the AMap view and the Google fragments, then asks for
     * location permissions. isLoaded is true here, so the granted path always takes a fresh fix
     * instead of redrawing stored coordinates.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.i_));
        toolbarRight.setText(getText(R.string.ik));
        initViews(savedInstanceState);
        setupPlaceSearch();
        requestLocationPermission(false, true);
    }

    /**
     * Dispatches by view id. au2 recenters on the device, au5 goes back and au6 saves. b7y zooms
     * the active map out by one level and df zooms it in by one.
     */
    @OnClick({R.id.au6, R.id.au5, R.id.au2, R.id.b7y, R.id.df})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au2:
                PermissionManager permissionManager = PermissionManager.getInstance();
                permissionManager.init(this);
                // Without coarse location, or with no fix yet (LocationHelper reports -1 for a
                // coordinate), the permission flow runs again with isRetry true. Once both
                // permissions are granted, that ends in a fresh fix rather than a redraw.
                if (!permissionManager.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    requestLocationPermission(true, false);
                } else {
                    if (LocationHelper.getInstance().getLatitude() == -1 ||
                            LocationHelper.getInstance().getLongitude() == -1) {
                        requestLocationPermission(true, false);
                    } else {
                        // With a fix, Google mode copies it into addressInfo and redraws the
                        // marker at zoom 18. AMap mode moves the marker at the current zoom, then
                        // fills the address fields and text box from the fix.
                        if (useGoogleMap) {
                            copyLocationToAddress();
                            refreshMapView();
                        } else {
                            setMapPosition(LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance().getLongitude());
                            fillAddressFromLocation();
                            updateAddressText();
                        }
                    }
                }
                break;
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                saveFamilyAddress();
                break;
            case R.id.b7y:
                // On Google Maps the step is skipped while addressInfo is null. The camera keeps
                // its target and only the zoom changes, for example 15 becomes 14.
                if (useGoogleMap) {
                    if (addressInfo != null) {
                        com.google.android.gms.maps.model.CameraPosition googlePosition = googleMap.getCameraPosition();
                        float minusZoom = googlePosition.zoom - 1;
                        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(googlePosition.target, minusZoom));
                    }
                } else {
                    // The live camera is read each time, so a pan made since the last button press
                    // keeps its new target.
                    cameraPosition = getCameraPosition();
                    float minusZoom = cameraPosition.zoom - 1;
                    animateToPosition(cameraPosition.target, minusZoom);
                }
                break;
            case R.id.df:
                if (useGoogleMap) {
                    if (addressInfo != null) {
                        com.google.android.gms.maps.model.CameraPosition googlePosition = googleMap.getCameraPosition();
                        float plusZoom = googlePosition.zoom + 1;
                        googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(googlePosition.target, plusZoom));
                    }
                } else {
                    cameraPosition = getCameraPosition();
                    float plusZoom = cameraPosition.zoom + 1;
                    animateToPosition(cameraPosition.target, plusZoom);
                }
                break;
        }
    }

    /**
     * Removes this activity from ActivityStack before the default back handling. A successful
     * save, the leave dialog and a denied permission all end here.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onGetBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            addressInfo = (FamilyAddressInfo) savedInstanceState.getSerializable("family_address_info");
        }
        if (addressInfo == null) {
            addressInfo = new FamilyAddressInfo();
        }
    }

    /**
     * Needs a current family room with a non-empty code and an address object; otherwise it shows
     * the failure toast and sends nothing. The request carries whatever the nine fields currently
     * hold, empty parts included.
     */
    private void saveFamilyAddress() {
        FamilyRoomInfo roomInfo = MyApplication.getInstance().getFamilyRoom();
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getCode()) ||
                addressInfo == null) {
            showToast(R.string.n8);
            return;
        }
        // Both callbacks dismiss this loading indicator, unless the activity is already finishing
        // by then.
        showLoading();
        subscription = FamilyApi.getInstance().updateFamilyAddress(Http.getUserCode(), roomInfo.getCode(), addressInfo.getCountry(), addressInfo.getProvince(),
                addressInfo.getCity(), addressInfo.getRegion(), addressInfo.getAddress(),
                addressInfo.getLongitude(), addressInfo.getLatitude()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String result) {
                Logger.d("result = " + result);
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                int code = JsonParser.parseStatus(result);
                // Only status 200 counts as success. The address then goes back under
                // family_address_info with RESULT_OK and the screen closes. For other codes
                // ErrorToastUtils is asked first, and the generic failure toast appears only when
                // it returns true.
                if (code == 200) {
                    showToast(R.string.n7);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("family_address_info", addressInfo);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                } else {
                    if (ErrorToastUtils.handleErrorCode(FamilyAddressActivity.this, code)) {
                        showToast(R.string.n8);
                    }
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Transport or parse failures log the throwable and show the same failure toast as
                // a rejected status.
                Logger.e("--throwable = " + throwable.toString());
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showToast(R.string.n8);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hands the bundle to the AMap view, which receives it back through mapAl.onCreate in
     * initViews.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapAl.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending save so a late response does not reach this screen, then destroys the
        // AMap view and drops the POI listener.
        unSubscribe(subscription);
        super.onDestroy();
        mapAl.onDestroy();
        poiSearchListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Adopts the tapped entry itself as addressInfo, not a copy, so later edits also change the
     * list entry. An entry without coordinates is adopted but neither moves the map nor fills the
     * box. The list hides and the keyboard closes on every tap, even one out of range.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!ListUtils.isEmpty(addressList) && position < addressList.size()) {
                addressInfo = addressList.get(position);
                if (addressInfo != null && !TextUtils.isEmpty(addressInfo.getLatitude()) &&
                        !TextUtils.isEmpty(addressInfo.getLongitude())) {
                    // This setText fires afterTextChanged. Because the text then equals the stored
                    // address ignoring case, no new POI search starts, provided the address has no
                    // leading or trailing spaces that trim would remove.
                    editFamilyPosition.setText(addressInfo.getAddress());
                    editFamilyPosition.setSelection(editFamilyPosition.getText().length());
                    // The stored coordinate strings are parsed back to doubles, and the marker
                    // moves at the current AMap zoom.
                    setMapPosition(Double.valueOf(addressInfo.getLatitude()), Double.valueOf(addressInfo.getLongitude()));
                }
            }
            addressRecyclerView.setVisibility(View.GONE);
            AndroidUtils.hideSoftInput(FamilyAddressActivity.this);
        }
    };

    /**
     * Turns AMap POI results into list entries. A null result or null POI list hides the list but
     * keeps the old entries. An empty POI list clears the entries and hides the list.
     */
    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            if (poiResult == null || poiResult.getPois() == null) {
                addressRecyclerView.setVisibility(View.GONE);
                return;
            }
            addressList.clear();
            for (PoiItem poiItem : poiResult.getPois()) {
                // This local shadows the addressInfo field, so building suggestions leaves the
                // edited address untouched.
                FamilyAddressInfo addressInfo = new FamilyAddressInfo();
                StringBuilder builder = new StringBuilder();
                // The display text joins province, city, district name and snippet with no
                // separators, for example A, B, C and D give ABCD. The separate fields keep the
                // parts apart.
                builder.append(poiItem.getProvinceName()).append(poiItem.getCityName()).
                        append(poiItem.getAdName()).append(poiItem.getSnippet());
                addressInfo.setAddress(builder.toString());
                addressInfo.setProvince(poiItem.getProvinceName());
                addressInfo.setCity(poiItem.getCityName());
                addressInfo.setRegion(poiItem.getAdName());
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                // Items without a point get no coordinates. Tapping them later adopts the entry
                // without moving the map.
                if (latLonPoint != null) {
                    addressInfo.setLatitude(String.valueOf(latLonPoint.getLatitude()));
                    addressInfo.setLongitude(String.valueOf(latLonPoint.getLongitude()));
                }
                addressList.add(addressInfo);
            }
            addressAdapter.notifyDataSetChanged();
            if (!ListUtils.isEmpty(addressList)) {
                addressRecyclerView.setVisibility(View.VISIBLE);
            } else {
                addressRecyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * Record which of the two permissions requestEach has reported as granted. Both are reset at
     * the start of every request, so each round needs both grants again before the map is set up.
     */
    private boolean coarseGranted, fineGranted;

    /**
     * requestEach reports each permission separately, and the map work waits until both flags are
     * set. With stored coordinates and both arguments false, the stored point is redrawn through
     * refreshMapView; otherwise permissionsGranted takes a fresh fix.
     */
    private void requestLocationPermission(boolean isRetry, boolean isLoaded) {
        coarseGranted = false;
        fineGranted = false;
        new RxPermissions(this).requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new rx.functions.Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                // A denial of either permission closes the screen at once, even if the other one
                // was granted.
                if (!permission.granted) {
                    onBackPressed();
                } else {
                    switch (permission.name) {
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            coarseGranted = true;
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            fineGranted = true;
                            break;
                    }
                    // Once both permissions are granted, show the stored address or locate the device
                    if (coarseGranted && fineGranted) {
                        if (addressInfo != null && !TextUtils.isEmpty(addressInfo.getLongitude())
                                && !TextUtils.isEmpty(addressInfo.getLatitude()) && !isRetry && !isLoaded) {
                            refreshMapView();
                        } else {
                            permissionsGranted();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows loading and starts LocationHelper with a callback. A failed fix only dismisses the
     * loading. On success the fix is copied into addressInfo first, because refreshMapView reads
     * its coordinate strings. When neither map is usable, a toast is shown and showMap is never
     * called.
     */
    protected void permissionsGranted() {
        showLoading();
        LocationHelper.getInstance().start(MyApplication.getInstance(), new LocationHelper.LocationCallback() {
            @Override
            public void onCallback(boolean locatedSuccess) {
                dismissLoading();
                if (locatedSuccess) {
                    copyLocationToAddress();
                    Logger.e(LocationHelper.getInstance().getAoiName());
                    if (LocationHelper.getInstance().isMapDataAvailable()) {
                        // useGoogleMap is set before refreshMapView because that method branches
                        // on it. Only the AMap branch also fills the address fields and the text
                        // box from the fix.
                        useGoogleMap = false;
                        showMap(useGoogleMap);
                        refreshMapView();
                        fillAddressFromLocation();
                        updateAddressText();
                    } else if (LocationHelper.getInstance().isGooglePlayServicesAvailable(mContext)) {
                        useGoogleMap = true;
                        showMap(useGoogleMap);
                        refreshMapView();
                    } else {
                        showToast(R.string.abr);
                    }
                }
            }
        });
    }

    /**
     * Same copy as copyLocationToAddress, but it goes through setAddressInfo, which creates
     * addressInfo when it is null.
     */
    private void fillAddressFromLocation() {
        setAddressInfo(LocationHelper.getInstance().getCountry(), LocationHelper.getInstance().getProvince(),
                LocationHelper.getInstance().getCity(), LocationHelper.getInstance().getDistrict(),
                LocationHelper.getInstance().getAddress(), String.valueOf(LocationHelper.getInstance().getLatitude()),
                String.valueOf(LocationHelper.getInstance().getLongitude()));
    }

    /**
     * Clears everything drawn on the Google map first, so at most one marker from this class
     * remains. The camera then jumps to the point at the given zoom without animation. Requires
     * googleMap from onMapReady.
     */
    private void showGoogleMarker(LatLng location, float zoom) {
        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                .position(location);
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.a21));
        googleMap.clear();
        googleMap.addMarker(markerOptions);
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(location, zoom));
    }

    /**
     * Registers this activity for the Google map ready callback. It also attaches a place
     * autocomplete listener, whose pick places a marker at zoom 13 and reverse geocodes the place
     * using the value returned by place.getAddress() as the address. A pick made before the map is ready is
     * ignored.
     */
    private void setupPlaceSearch() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.sx);
        mapFragment.getMapAsync(this);

        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.ad9);
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Logger.d("---place = " + place);
                Logger.d("---place = " + place.getAddress());
                Logger.d("---place = " + place.getName().toString());
                if (googleMap != null) {
                    showGoogleMarker(place.getLatLng(), 13);
                    reverseGeocode(place.getLatLng(), String.valueOf(place.getAddress()));
                }
            }

            @Override
            public void onError(Status status) {
            }
        });
    }

    /**
     * Writes the LocationHelper fix straight into addressInfo, so that object must already exist.
     * The district goes into the region field.
     */
    private void copyLocationToAddress() {
        addressInfo.setCountry(LocationHelper.getInstance().getCountry());
        addressInfo.setProvince(LocationHelper.getInstance().getProvince());
        addressInfo.setCity(LocationHelper.getInstance().getCity());
        addressInfo.setRegion(LocationHelper.getInstance().getDistrict());
        addressInfo.setAddress(LocationHelper.getInstance().getAddress());
        addressInfo.setLatitude(String.valueOf(LocationHelper.getInstance().getLatitude()));
        addressInfo.setLongitude(String.valueOf(LocationHelper.getInstance().getLongitude()));
    }

    /**
     * Posted to the UI thread because reverseGeocodeAmap calls it from a worker thread. An empty
     * address leaves the box as it is. A non-empty one fires the text watcher, which skips the POI
     * search because the text matches.
     */
    private void updateAddressText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (addressInfo != null && !TextUtils.isEmpty(addressInfo.getAddress())) {
                    editFamilyPosition.setText(addressInfo.getAddress());
                    editFamilyPosition.setSelection(editFamilyPosition.getText().length());
                }
            }
        });
    }

    /**
     * Draws addressInfo's stored coordinates at zoom 18 on the active map, so both strings must
     * parse as doubles. In Google mode any Play services status other than 0 (SUCCESS) opens the
     * leave dialog instead.
     */
    private synchronized void refreshMapView() {
        if (useGoogleMap) {
            if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
                showLeaveDialog();
            } else {
                if (flGoogleMap != null) {
                    flGoogleMap.setVisibility(View.VISIBLE);
                    showGoogleMarker(new LatLng(Double.valueOf(addressInfo.getLatitude()), Double.valueOf(addressInfo.getLongitude())),
                            18);
                }
            }
        } else {
            addMarkerAndMove(new com.amap.api.maps.model.LatLng(Double.valueOf(addressInfo.getLatitude()),
                    Double.valueOf(addressInfo.getLongitude())), 18);
        }
    }

    /**
     * Makes exactly one container visible when both are bound: the AMap one for false and the
     * Google one for true.
     */
    private void showMap(boolean useGoogleMap) {
        if (flGaodeMap != null) {
            flGaodeMap.setVisibility(useGoogleMap == true ? View.GONE : View.VISIBLE);
        }
        if (flGoogleMap != null) {
            flGoogleMap.setVisibility(useGoogleMap == true ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onMapClick(com.amap.api.maps.model.LatLng latLng) {
        Logger.d("选中的坐标：" + latLng.longitude + "," + latLng.latitude);
        reverseGeocodeAmap(latLng.latitude, latLng.longitude);
        cameraPosition = getCameraPosition();
        addMarkerAndMove(latLng, cameraPosition.zoom);
    }

    /**
     * Reads the live camera of the AMap view, or returns null when the view or its map is absent.
     */
    private CameraPosition getCameraPosition() {
        if (mapAl != null && mapAl.getMap() != null) {
            return mapAl.getMap().getCameraPosition();
        } else {
            return null;
        }
    }

    /**
     * Stores the map, turns its zoom controls off, and installs a tap handler. A tap reverse geocodes
     * the point with no name, so the composed English address is used, then moves the marker at
     * the current zoom.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Logger.d("-----googleMap = " + googleMap);
        if (googleMap != null) {
            this.googleMap = googleMap;
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // reverseGeocode blocks on Geocoder, so it runs on a worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            reverseGeocode(latLng, "");
                        }
                    }).start();
                    com.google.android.gms.maps.model.CameraPosition cameraPosition = googleMap.getCameraPosition();
                    showGoogleMarker(latLng, cameraPosition.zoom);
                }
            });
        }
    }

    /**
     * Keyword search with empty category and city arguments, asking for page number 1 with up to
     * 10 items. Results arrive asynchronously in poiSearchListener.
     */
    private void searchPoi(String addressName) {
        PoiSearch.Query query = new PoiSearch.Query(addressName, "", "");
        query.setPageSize(10);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    private void reverseGeocodeAmap(double latitude, double longitude) {
        // Runs on a new thread because geocodeSearch.getFromLocation and Geocoder both block. The
        // AMap query uses a 500 radius with AMap coordinates. An exception or null result stops
        // here and leaves addressInfo unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
                RegeocodeAddress regeocodeAddress = null;
                try {
                    regeocodeAddress = geocodeSearch.getFromLocation(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (regeocodeAddress == null) {
                    return;
                }
                String province = regeocodeAddress.getProvince();
                String city = regeocodeAddress.getCity();
                String district = regeocodeAddress.getDistrict();
                String formatAddress = regeocodeAddress.getFormatAddress();
                // The fields are replaced with an empty country. The platform Geocoder below then
                // overwrites only the country, and only when it returns a match.
                setAddressInfo("", province, city, district,
                        formatAddress, String.valueOf(latitude), String.valueOf(longitude));
                updateAddressText();
                Geocoder geocoder = new Geocoder(FamilyAddressActivity.this);
                try {
                    List<Address> addressList = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    if (!ListUtils.isEmpty(addressList)) {
                        final Address address_1 = addressList.get(0);
                        if (address_1 != null) {
                            addressInfo.setCountry(address_1.getCountryName());
                            Logger.d("--address_1.getCountryName = " + address_1.getCountryName());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Logger.d("province = " + province + ", city = " + city + ", district = " + district
                        + ", formatAddress = " + formatAddress);
            }
        }).start();
    }

    /**
     * Blocking lookup through the platform Geocoder in English, taking the first match only. No
     * match or an IOException leaves addressInfo unchanged. A match overwrites country, province,
     * city, region and both coordinates. The address becomes addressName when that is non-empty,
     * otherwise the space-joined text built below.
     */
    private void reverseGeocode(LatLng latLng, String addressName) {
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        try {
            List<Address> addressList = geocoder.getFromLocation(
                    latLng.latitude, latLng.longitude, 1);
            if (!ListUtils.isEmpty(addressList)) {
                final Address address_1 = addressList.get(0);
                if (address_1 != null) {
                    addressInfo.setCountry(address_1.getCountryName());
                    addressInfo.setProvince(address_1.getAdminArea());
                    addressInfo.setCity(address_1.getLocality());
                    addressInfo.setRegion(address_1.getSubLocality());
                    addressInfo.setLatitude(String.valueOf(latLng.latitude));
                    addressInfo.setLongitude(String.valueOf(latLng.longitude));
                    // For country Japan, admin area Tokyo, locality Minato, sub-locality Shiba and
                    // feature 8, the buffer holds "Japan Tokyo Minato Shiba 8".
                    StringBuffer buffer = new StringBuffer();
                    // An empty country contributes nothing, but the space after it is still added,
                    // so the text then starts with a space.
                    if (TextUtils.isEmpty(address_1.getCountryName())) {
                        buffer.append("");
                    } else {
                        buffer.append(address_1.getCountryName());
                    }
                    buffer.append(" ");
                    buffer.append(address_1.getAdminArea());
                    buffer.append(" ");
                    buffer.append(address_1.getLocality());
                    buffer.append(" ");
                    buffer.append(address_1.getSubLocality());
                    buffer.append(" ");
                    buffer.append(address_1.getFeatureName());
                    if (!TextUtils.isEmpty(addressName)) {
                        addressInfo.setAddress(addressName);
                    } else {
                        addressInfo.setAddress(buffer.toString());
                    }
                    Logger.d("--address_1 = " + buffer.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the AMap camera for the zoom buttons. Unlike addMarkerAndMove, it leaves markers
     * alone.
     */
    public void animateToPosition(com.amap.api.maps.model.LatLng location, float zoom) {
        final CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location, zoom);
        mapAl.getMap().animateCamera(cu);
    }

    private void initViews(Bundle savedInstanceState) {
        ((SimpleItemAnimator) addressRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new FamilyAddressAdapter(addressList);
        addressRecyclerView.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(itemClickListener);
        // The AMap view gets its lifecycle onCreate with the saved bundle before its map is
        // configured.
        mapAl.onCreate(savedInstanceState);
        mapAl.getMap().setOnMapClickListener(this);
        mapAl.getMap().getUiSettings().setZoomControlsEnabled(false);
        geocodeSearch = new GeocodeSearch(this);
        // Each edit searches POIs for the trimmed text unless it equals the stored address
        // ignoring case. That keeps setText calls made by this class from reopening the list. For
        // example, typing "park" while the stored address is "Park" starts no search. Clearing the
        // box hides the list.
        editFamilyPosition.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String addressName = editFamilyPosition.getText().toString().trim();
                if (!TextUtils.isEmpty(addressName)) {
                    if (TextUtils.isEmpty(addressInfo.getAddress()) ||
                            !addressName.equalsIgnoreCase(addressInfo.getAddress())) {
                        Logger.d("----afterTextChanged----");
                        searchPoi(addressName);
                    }
                } else {
                    addressRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Keeps the user's current AMap zoom while moving the marker, unlike refreshMapView, which
     * sets zoom 18.
     */
    private void setMapPosition(double latitude, double longitude) {
        Logger.d("setMapPosition--latitude = " + latitude + ", longitude = " + longitude);
        com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(latitude, longitude);
        cameraPosition = getCameraPosition();
        addMarkerAndMove(latLng, cameraPosition.zoom);
    }

    /**
     * Decodes the marker bitmap on each call. It then clears the AMap, removing the previous
     * marker, and jumps the camera without animation.
     */
    private void addMarkerAndMove(com.amap.api.maps.model.LatLng latLng, float zoom) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a21)));

        mapAl.getMap().clear();
        mapAl.getMap().addMarker(markerOptions);
        final CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        mapAl.getMap().moveCamera(cu);
    }

    /**
     * Replaces all seven fields together, creating addressInfo first if needed. Null or empty
     * arguments overwrite earlier values.
     */
    private void setAddressInfo(String country, String province, String city, String district, String formatAddress, String latitude, String longitude) {
        if (addressInfo == null) {
            addressInfo = new FamilyAddressInfo();
        }
        addressInfo.setCountry(country);
        addressInfo.setProvince(province);
        addressInfo.setCity(city);
        addressInfo.setRegion(district);
        addressInfo.setAddress(formatAddress);
        addressInfo.setLatitude(latitude);
        addressInfo.setLongitude(longitude);
    }

    /**
     * Confirm and cancel both close the screen, so once shown the dialog only leads to leaving. It
     * is not shown while the activity is finishing.
     */
    private void showLeaveDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(getString(R.string.rn));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                onBackPressed();
            }
        });
        confirmDialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }
}
