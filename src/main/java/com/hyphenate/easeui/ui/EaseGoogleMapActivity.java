/*
 * Lets the user pick a nearby address and returns its latitude, longitude and address to the
 * caller. init binds the views, asks for the Google map asynchronously, creates the AMap view and
 * then requests both location permissions. Once both are granted, permissionsGranted fixes the
 * position through LocationHelper and chooses a map. Where isMapDataAvailable is true, the AMap
 * frame is shown and a POI search fills the list. Otherwise, with Google Play services present,
 * the Google frame is shown and a single network fix is reverse-geocoded into the list; without
 * them a dialog closes the page.
 */
package com.hyphenate.easeui.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseAddressAdapter;
import com.hyphenate.easeui.model.EaseAddressDto;
import com.library.location.LocationHelper;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.cyvelia.umenglib.UmengHelper;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EaseGoogleMapActivity extends com.library.activity.BaseActivity implements OnMapReadyCallback {
    /**
     * Page modes read from the "page_from" extra: PAGE_CHAT shows the address list and the send
     * label, while any other value hides the list and uses a different title and button label.
     */
    public static final int PAGE_CHAT = 1;
    public static final int PAGE_FAMILY = 2;
    /**
     * Replaced in onGetBundle; Bundle.getInt returns 0 for a missing key, which matches neither
     * constant and so is treated like the non-chat mode.
     */
    private int pageFrom = PAGE_CHAT;
    private GoogleMap mGoogleMap;
    private LocationManager locationManager;
    /**
     * Last known position, written both by permissionsGranted from LocationHelper and by
     * mLocationListener from a fresh fix.
     */
    private double mLat;
    private double mLng;
    /**
     * Address of the first list entry after each non-empty rebuild.
     */
    private String mAddress;
    /**
     * Grant flags set one at a time by the permission callback; permissionsGranted runs only once
     * both are true.
     */
    private boolean ACCESS_COARSE_LOCATION;
    private boolean ACCESS_FINE_LOCATION;
    /**
     * Backing list of mAdapter, cleared and refilled by either the geocoder path or the POI path.
     * After a non-empty refill the first entry is checked, and the item click handler keeps
     * exactly one entry checked.
     */
    private List<EaseAddressDto> mData;
    private EaseAddressAdapter mAdapter;

    TextView mTvBack;
    TextView mTvRight;
    ListView mLvAddress;
    MapView mMapAl;
    FrameLayout mFlGoogleMap;
    FrameLayout mFlAlMap;


    @Override
    protected int getViewId() {
        return R.layout.ease_activity_google_map;
    }

    @Override
    protected void init(Bundle bundle) {

        StatusBarUtils.setStatusBarDarkMode(this);
        // The title and the labels below reflect pageFrom as it stands when init runs.
        setTitle(pageFrom == PAGE_CHAT ? R.string.attach_location : R.string.common_mix_382);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mLvAddress = (ListView) findViewById(R.id.lv_address);
        mMapAl = (MapView) findViewById(R.id.map_al);
        mFlGoogleMap = (FrameLayout) findViewById(R.id.fl_google_map);
        mFlAlMap = (FrameLayout) findViewById(R.id.fl_al_map);
        mTvRight.setText(pageFrom == PAGE_CHAT ? R.string.button_send : R.string.common_group_023);
        mLvAddress.setVisibility(pageFrom == PAGE_CHAT ? View.VISIBLE : View.GONE);
        mData = new ArrayList<>();
        mAdapter = new EaseAddressAdapter(mContext, mData);
        mLvAddress.setAdapter(mAdapter);

        initListener();

        // getMapAsync answers later through onMapReady; the layout must hold a fragment with id
        // map, or the lookup returns null.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The AMap MapView must receive onCreate with the saved state before getMap is used; its
        // other lifecycle calls are forwarded further down.
        mMapAl.onCreate(bundle);
        mMapAl.getMap().getUiSettings().setZoomControlsEnabled(false);

        // Permissions are requested last because their callbacks can reach permissionsGranted,
        // which uses the views and adapter set up above.
        checkPermission();


    }

    /**
     * Resets both flags, then requestEach emits one Permission per name. Each grant sets its flag,
     * and permissionsGranted fires when the second grant arrives; any refusal closes the page. For
     * example, coarse granted and then fine denied calls onBackPressed, and no map is ever chosen.
     */
    private void checkPermission() {
        ACCESS_COARSE_LOCATION = false;
        ACCESS_FINE_LOCATION = false;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            switch (permission.name) {
                                case Manifest.permission.ACCESS_COARSE_LOCATION:
                                    ACCESS_COARSE_LOCATION = true;
                                    break;
                                case Manifest.permission.ACCESS_FINE_LOCATION:
                                    ACCESS_FINE_LOCATION = true;
                                    break;
                            }
                            if (ACCESS_COARSE_LOCATION && ACCESS_FINE_LOCATION) {
                                permissionsGranted();
                            }
                        } else {
                            onBackPressed();
                        }
                    }
                });
    }

    private void initListener() {
        // Single selection: every entry is unchecked, then the tapped one is checked and the list
        // is redrawn.
        mLvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (EaseAddressDto item : mData) {
                    item.setCheck(false);
                }
                mData.get(position).setCheck(true);
                mAdapter.notifyDataSetChanged();
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.trackFamily();
                Intent intent = new Intent();
                // The first checked entry is sent. Its coordinates were stored as strings, so they
                // are parsed back to doubles. With no checked entry, for example after an empty
                // search, the intent carries no extras.
                for (EaseAddressDto item : mData) {
                    if (item.isCheck()) {
                        intent.putExtra("latitude", Double.parseDouble(item.getLat()));
                        intent.putExtra("longitude", Double.parseDouble(item.getLng()));
                        intent.putExtra("address", item.getAddress());
                        break;
                    }
                }

                finishResult(intent);
            }
        });

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        pageFrom = bundle.getInt("page_from");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null map starts the permission flow again; otherwise the map is kept so the location
        // listener can draw its marker.
        if (googleMap == null) {
            checkPermission();
            return;
        }
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
    }

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null)
                return;
            mLat = location.getLatitude();
            mLng = location.getLongitude();
            Logger.e("test","onLocationChanged: mLat="+mLat+",mLng="+mLng);
            // getFromLocation asks for at most 10 addresses near the fix. The list is cleared
            // first, so an IOException leaves it empty.
            Geocoder geoCoder = new Geocoder(mContext);
            List<Address> list;
            try {
                mData.clear();
                list = geoCoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(),
                        10);
                for (Address address : list) {
                    // Non-null parts are joined with no separator, from admin area down to feature
                    // name. For admin area "A", no locality, thoroughfare "B" and the rest null,
                    // the text is "AB".
                    String addressText = (address.getAdminArea() == null ? "" : address.getAdminArea())
                            + (address.getLocality() == null ? "" : address.getLocality())
                            + (address.getSubLocality() == null ? "" : address.getSubLocality())
                            + (address.getThoroughfare() == null ? "" : address.getThoroughfare())
                            + (address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare())
                            + (address.getFeatureName() == null ? "" : address.getFeatureName());
                    LogUtil.logErrorChunked("test", "onLocationChanged: mAddress=" + mAddress);
                    EaseAddressDto dto = new EaseAddressDto();
                    // Coordinates are kept as decimal strings through string concatenation and
                    // parsed back when sending.
                    dto.setLat(address.getLatitude() + "");
                    dto.setLng(address.getLongitude() + "");
                    dto.setAddress(addressText);
                    mData.add(dto);
                }
                if (mData.size() > 0) {
                    mAddress = mData.get(0).getAddress();
                    mData.get(0).setCheck(true);
                }
                mAdapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Skipped while onMapReady has not yet delivered a map. clear removes the previous
            // marker, so only the current fix is marked.
            if (mGoogleMap != null) {
                mGoogleMap.clear();
                LatLng geo = new LatLng(mLat, mLng);
                MarkerOptions markerOptions = new MarkerOptions().position(geo);
                markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_large));
                mGoogleMap.addMarker(markerOptions);
                mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(geo));
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /*
     * 启动定位
     */
    @SuppressLint("MissingPermission")
    private void startLocation() {
        // Requests one fix from the network provider only when both permissions are held;
        // otherwise nothing happens. The null looper makes the listener run on the calling
        // thread's looper.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mLocationListener, null);
        }
    }

    /**
     * 设置并显示高德地图
     */
    private void useGaoDeMap() {
        //设置并显示Marker
        //Marker 是Amap 显示在 任意地理位置的图标，可以承载文字，图片，TextView，View 等。
        final com.amap.api.maps.model.MarkerOptions markerOptions = new com.amap.api.maps.model.MarkerOptions();
        // The marker and camera use LocationHelper's position, the same values permissionsGranted
        // assigned to mLat and mLng.
        markerOptions.position(new com.amap.api.maps.model.LatLng(LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance().getLongitude()));
        //设置Marker图片
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_mark_large)));
        mMapAl.getMap().addMarker(markerOptions);

        //移动地图至当前位置
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance().getLongitude()), 18);
        mMapAl.getMap().moveCamera(cameraUpdate);

        Logger.e(LocationHelper.getInstance().getAddress());

        // The search uses LocationHelper's address as the keyword, no type, and its city as the
        // scope. Page size 10 with page 1 limits a search to the first 10 POIs.
        PoiSearch.Query query = new PoiSearch.Query(LocationHelper.getInstance().getAddress(), "", LocationHelper.getInstance().getCity());
        query.setPageSize(10);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // The list is cleared before the result code is checked, so a failed search also
                // empties any earlier list.
                mData.clear();
                // A failed search or an empty result leaves the list empty.
                if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                for (PoiItem item : poiResult.getPois()) {
                    // A POI without a position cannot be sent as a location.
                    if (item.getLatLonPoint() == null) {
                        continue;
                    }
                    EaseAddressDto dto = new EaseAddressDto();
                    // The display text joins the province name, city name, getAdName and snippet
                    // without separators.
                    dto.setAddress(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
                    // Every POI entry takes the POI's own coordinates.
                    dto.setLat(item.getLatLonPoint().getLatitude() + "");
                    dto.setLng(item.getLatLonPoint().getLongitude() + "");
                    mData.add(dto);
                }
                // As in the geocoder path, the first entry is preselected so that send has a
                // default.
                if (mData.size() > 0) {
                    mAddress = mData.get(0).getAddress();
                    mData.get(0).setCheck(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // The search is asynchronous; the list is filled when onPoiSearched is called back.
        poiSearch.searchPOIAsyn();

    }

    protected void permissionsGranted() {
        // The loading indicator is dismissed as soon as the callback arrives. On failure nothing
        // further happens, and neither map frame changes.
        showLoading();
        LocationHelper.getInstance().start(mContext, new LocationHelper.LocationCallback() {
            @Override
            public void onCallback(boolean isSuccess) {
                dismissLoading();
                if (isSuccess) {
                    mLat = LocationHelper.getInstance().getLatitude();
                    mLng = LocationHelper.getInstance().getLongitude();
                    Logger.d("---isChina = " + LocationHelper.getInstance().isMapDataAvailable());
                    if (LocationHelper.getInstance().isMapDataAvailable()) {     //国内使用高德地图
                        showMap(false);
                        useGaoDeMap();
                    } else {
                        // Only a SUCCESS result from Play services leads to the Google map; any
                        // other result shows the install dialog.
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(EaseGoogleMapActivity.this) == ConnectionResult.SUCCESS) {
                            showMap(true);
                            startLocation();
                        } else {
                            showInstallGoogleServicesDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * 谷歌服务安装提示
     */
    private void showInstallGoogleServicesDialog() {
        // The dialog's only button closes the page, because neither map can be used here.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.install_google_services));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        builder.show();
    }

    /**
     * 显示對應的地圖
     *
     * @param showGoogleMap 是否是国际地图
     */
    private void showMap(boolean showGoogleMap) {
        // Leaves exactly one of the two frames visible; the null checks let it run even if a frame
        // was not found.
        if (mFlAlMap != null) {
            mFlAlMap.setVisibility(showGoogleMap ? View.GONE : View.VISIBLE);
        }
        if (mFlGoogleMap != null) {
            mFlGoogleMap.setVisibility(showGoogleMap ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The AMap MapView keeps its own state, so each lifecycle step is forwarded to it after
        // the activity's own handling.
        mMapAl.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapAl.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapAl.onPause();
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from ActivityStack before the default back handling. The back
        // button, a refused permission and the install dialog all close the page this way.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapAl.onDestroy();
    }
}
