/*
 * Collects room and guest choices and returns them to the caller as JSON in the "roomsSelected"
 * extra. The adapter holds one flat mixed list in which a RoomTitle starts each room, followed by
 * SelectPersons rows, with SelectChildAge entries mixed in. The list starts as one room with two
 * person rows. The add-room button appends the same three items and hides itself once the adapter
 * reports more than two rooms. On confirm, onActionConfirm walks the list, tallies the rows by
 * type, fills a RoomsSelected, sets RESULT_OK and goes back.
 */
package com.selvivio.cubatravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.SelectRoomsAdapter;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.RoomTitle;
import com.selvivio.cubatravel.view_models.RoomsSelected;
import com.selvivio.cubatravel.view_models.SelectChildAge;
import com.selvivio.cubatravel.view_models.SelectPersons;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView btnAddRoom;
    private Button btnReady;
    private RecyclerView rvRooms;
    private NestedScrollView container;
    private SelectRoomsAdapter adapter;
    private List<Object> items;

    /**
     * One listener serves both buttons and dispatches on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_add_room:
                    onAddRoomClick();
                    break;

                case R.id.btn_ready:
                    onActionConfirm();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_rooms);

        setupToolbar();
        initUI();
    }

    private void initUI() {
        btnAddRoom = findViewById(R.id.btn_add_room);
        btnReady = findViewById(R.id.btn_ready);
        rvRooms = findViewById(R.id.rv_rooms);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRooms.setLayoutManager(mLayoutManager);
        rvRooms.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the RecyclerView and the add-room button along with the starting
        // items.
        adapter = new SelectRoomsAdapter(getInitialItems(), rvRooms, btnAddRoom);
        rvRooms.setAdapter(adapter);

        btnAddRoom.setOnClickListener(clickListener);
        btnReady.setOnClickListener(clickListener);
    }

    private List<Object> getInitialItems() {
        // One room: a title row followed by two SelectPersons rows, the same shape onAddRoomClick
        // appends.
        items = new ArrayList<>();
        items.add(new RoomTitle());
        items.add(new SelectPersons());
        items.add(new SelectPersons());
        return items;
    }

    private void onAddRoomClick() {
        adapter.addRoomItem();
        adapter.addPersonItem();
        adapter.addPersonItem();
        // The button hides once getRoomsCount exceeds 2. For example, if the count reaches 3 after
        // this click, the button disappears; at 2 it stays visible.
        btnAddRoom.setVisibility(adapter.getRoomsCount() > 2 ? View.GONE : View.VISIBLE);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // Clearing the default title leaves only the custom toolbar_title text visible.
        setTitle("");
        toolbarTitle.setText(getResources().getString(R.string.rooms));
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items besides Up.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    public void fillRoomsObject() {
        RoomsSelected roomsSelected = new RoomsSelected();

        List<Object> arrayItems = adapter.getArrayItems();

        ArrayList<SelectChildAge> childrenAges = new ArrayList<>();
        ArrayList<SelectPersons> selectedPersonsList = new ArrayList<>();

        int roomsCounter = 0;

        for (Object item : arrayItems) {
            if (item instanceof RoomTitle)
                roomsCounter++;
            if (item instanceof SelectChildAge)
                childrenAges.add((SelectChildAge) item);
            if (item instanceof SelectPersons)
                selectedPersonsList.add((SelectPersons) item);
        }
        roomsSelected.setRooms(roomsCounter);
    }

    private void onActionConfirm() {
        RoomsSelected roomsSelected = new RoomsSelected();

        // Room and child totals are taken from the adapter, while the person totals are counted
        // from the list below.
        int itemCount = adapter.getItemCount();
        int roomsCounter = adapter.getRoomsCount();
        int childrenCounter = adapter.getChildAgesCount();
        int adultsCounter = 0;
        ArrayList<Integer> childrenPerRoom = new ArrayList<>();
        ArrayList<Integer> agesOfChildren = new ArrayList<>();
        ArrayList<Integer> adultsPerRoom = new ArrayList<>();
        int personsCounter = 0;

        // Sums every SelectPersons row, whatever its type, for the itinerary text.
        for (int index = 0; index < itemCount; index++)
            if (adapter.getArrayItems().get(index) instanceof SelectPersons)
                personsCounter += ((SelectPersons) adapter.getArrayItems().get(index)).getNumberOfPersons();

        // Rows of type 100 add to adultsCounter, and each one also appends its own count to
        // adultsPerRoom in list order.
        for (int index = 0; index < itemCount; index++)
            if (adapter.getArrayItems().get(index) instanceof SelectPersons)
                if (((SelectPersons) adapter.getArrayItems().get(index)).getType() == 100) {
                    SelectPersons person = (SelectPersons) adapter.getArrayItems().get(index);
                    adultsCounter += ((SelectPersons) adapter.getArrayItems().get(index)).getNumberOfPersons();
                    adultsPerRoom.add(person.getNumberOfPersons());
                }

        // Rows of type 101 append their counts to childrenPerRoom in list order.
        for (int index = 0; index < itemCount; index++)
            if (adapter.getArrayItems().get(index) instanceof SelectPersons)
                if (((SelectPersons) adapter.getArrayItems().get(index)).getType() == 101)
                    childrenPerRoom.add(((SelectPersons) adapter.getArrayItems().get(index)).getNumberOfPersons());

        // Child ages are gathered in list order across all rooms.
        for (int index = 0; index < itemCount; index++)
            if (adapter.getArrayItems().get(index) instanceof SelectChildAge)
                agesOfChildren.add(((SelectChildAge) adapter.getArrayItems().get(index)).getAge());

        // For example, 2 rooms and 3 persons give "2 <rooms> , 3 <persons>". Rooms use the plural
        // only above 1, so 0 rooms reads singular, while persons use the singular only at exactly
        // 1.
        roomsSelected.setItinerary(
                roomsCounter + " " + (roomsCounter > 1 ?
                        getResources().getString(R.string.rooms) :
                        getResources().getString(R.string.room)) +
                        " , " + personsCounter + " " + (personsCounter != 1 ?
                        getResources().getString(R.string.persons) :
                        getResources().getString(R.string.person)));

        roomsSelected.setRooms(roomsCounter);
        roomsSelected.setChildren(childrenCounter);
        roomsSelected.setAdults(adultsCounter);
        roomsSelected.setAgesOfChildren(agesOfChildren);
        roomsSelected.setAdultsPerRoom(adultsPerRoom);
        roomsSelected.setChidrenPerRoom(childrenPerRoom);
        // The launching intent is reused as result data. onBackPressed then finishes the activity,
        // which delivers RESULT_OK to the caller.
        Intent intent = getIntent();
        intent.putExtra("roomsSelected", Utils.GSON().toJson(roomsSelected));
        setResult(RESULT_OK, intent);
        onBackPressed();
    }
}
