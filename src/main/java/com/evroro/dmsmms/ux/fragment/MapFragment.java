/*
 * Shows customers as map markers. onCreate reads the active user and the optional custCode
 * argument. onCreateView sets up the shared MainActivity toolbar, opens the database, places a
 * SupportMapFragment in map_container and requests the map asynchronously. onMapReady then queries
 * either today's route customers for this user or the single customer, adds a marker for each row
 * that has a position, and centres the map on the first such marker. onResume marks tab 2 each
 * time the fragment comes to the front.
 */
package com.evroro.dmsmms.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.SettingsMy;
import com.evroro.dmsmms.database.Database;
import com.evroro.dmsmms.entities.Customer;
import com.evroro.dmsmms.entities.User;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;
import com.evroro.dmsmms.ux.adapter.CustomInfoWindowAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import timber.log.Timber;

/**
 * Map tab: today's route customers as markers (name as title, address as snippet, shown by
 * CustomInfoWindowAdapter), or one customer's position when opened for that customer. The map
 * comes from Google Play services; where they are missing no GoogleMap is handed over and the
 * screen stays empty.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Opened in onCreateView before getMapAsync is called, so it is set by the time onMapReady
     * reads it.
     */
    private SQLiteDatabase database;
    /**
     * Its user code selects this salesman's rows in the route query.
     */
    private User user;
    /**
     * The customer whose position is shown; "" shows today's route.
     */
    private String custCode = "";

    /**
     * An empty Bundle is set so that the Customer overload can put custCode straight into
     * getArguments().
     */
    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static MapFragment newInstance(Customer customer) {
        MapFragment fragment = newInstance();
        fragment.getArguments().putString("custCode", customer.getCode());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = SettingsMy.getActiveUser(getActivity());
        // The default "" keeps route mode when no customer was given.
        if (getArguments() != null)
            custCode = getArguments().getString("custCode", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be MainActivity, or these casts throw. The toolbar shows the map title,
        // and tapping the back area calls onHomeSelected.
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(getString(R.string.main_map_title));
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onHomeSelected();
            }
        });
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The map fragment is added through the child fragment manager, so it lives inside this
        // fragment's view. getMapAsync calls onMapReady on the main thread once the map is ready.
        getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity()));
        // The position of the first marker added; it stays null when no row has a usable position.
        LatLng first = null;
        try {
            database.beginTransactionNonExclusive();
            Cursor cursor;
            if (custCode.isEmpty()) {
                // Route mode joins customers to RouteDetail by Code for this salesman and keeps
                // rows whose VisitDate, formatted as year-month-day, equals
                // String.valueOf(Utils.getCurrentDay()). That value must use the same form, or no
                // rows match.
                cursor = database.rawQuery("SELECT c.CustName, c.Addr1, c.Lat, c.Lng FROM Customer c"
                                + " INNER JOIN RouteDetail r ON r.Code = c.Code"
                                + " WHERE r.Salesman = ? AND strftime('%Y-%m-%d', r.VisitDate) = ?",
                        new String[]{String.valueOf(user.getUserCode()), String.valueOf(Utils.getCurrentDay())});
            } else {
                cursor = database.rawQuery("SELECT CustName, Addr1, Lat, Lng FROM Customer WHERE Code = ?",
                        new String[]{custCode});
            }
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // getDouble reads a NULL column as 0, so customers with empty Lat and Lng are
                // skipped too. A row is skipped only when both values are 0: a customer at Lat 0,
                // Lng 10.5 still gets a marker.
                double lat = cursor.getDouble(cursor.getColumnIndexOrThrow("Lat"));
                double lng = cursor.getDouble(cursor.getColumnIndexOrThrow("Lng"));
                // Customers without a position are left off the map.
                if (lat == 0 && lng == 0)
                    continue;
                LatLng position = new LatLng(lat, lng);
                googleMap.addMarker(new MarkerOptions().position(position)
                        .title(cursor.getString(cursor.getColumnIndexOrThrow("CustName")))
                        .snippet(cursor.getString(cursor.getColumnIndexOrThrow("Addr1"))));
                if (first == null)
                    first = position;
            }
            // The transaction is ended in the finally block whether or not the query succeeded.
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Timber.e(ex, "onMapReady");
        } finally {
            database.endTransaction();
        }
        // With no marker, the camera stays where the map started; the zoom of 14 is applied only
        // together with a first marker.
        if (first != null)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 14));
    }

    @Override
    public void onResume() {
        // Selecting tab 2 again each time this fragment resumes keeps the bottom bar correct after
        // back navigation.
        super.onResume();
        ((MainActivity) getActivity()).selectTab(2);
    }
}
