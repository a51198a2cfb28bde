/*
 * Drives a RecyclerView in which the user picks rooms and who stays in each. The rows come from
 * one flat list: each room is a RoomTitle header, then two SelectPersons pickers (adults, then
 * children), then one SelectChildAge row per child. The class of a row picks its view type and
 * holder. Each holder keeps a reference to its row object and writes the user's changes back into
 * it, and holders also change the list itself: the children picker inserts or removes age rows
 * right after itself, and the last room's header removes its room. getRoomsSelecteds then walks
 * the list in order to build one RoomsSelected per header.
 */
package com.selvivio.cubatravel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.view_models.RoomTitle;
import com.selvivio.cubatravel.view_models.RoomsSelected;
import com.selvivio.cubatravel.view_models.SelectChildAge;
import com.selvivio.cubatravel.view_models.SelectPersons;
import com.travijuu.numberpicker.library.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
 {
    /**
     * Ordered rows shared by the adapter and its holders; getArrayItems returns this same list, so
     * changes made outside must be followed by a notify call.
     */
    List<Object> items;
    RecyclerView recyclerView;
    /**
     * View type codes; ADULT is used for both pickers of a room, and CHILDREN only for age rows.
     */
    private final int HEADER = 0;
    private final int ADULT = 1;
    private final int CHILDREN = 2;
    /**
     * Captured in onCreateViewHolder, which runs before any bind, and used by initVHChild to build
     * the spinner adapter.
     */
    Context context;
    /**
     * Header holders that have been created or bound, in the order they were added;
     * checkDeleteButtonAfterRemove treats the last entry as the last room's header.
     */
    List<VHHeader> headers;
    /**
     * Outside view for adding a room; a room removal makes it visible again when fewer than four
     * rooms remain.
     */
    TextView addButton;

    public SelectRoomsAdapter(List<Object> items, RecyclerView recyclerView, TextView addButton)
    {
        this.items = items;
        this.recyclerView = recyclerView;
        this.headers =new ArrayList<>();
        this.addButton = addButton;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        // Stored for initVHChild, which has no ViewGroup of its own to take a context from.
        context = viewGroup.getContext();
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        Log.i("Type", " "+viewType);
        switch (viewType) {
            case HEADER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header, viewGroup, false);
                viewHolder = new VHHeader(view);
                // Registered at creation; onBindViewHolder adds it again only if it is missing, so
                // the list holds no duplicates.
                headers.add((VHHeader) viewHolder);
                break;
            case ADULT:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_persons_picker, viewGroup, false);
                viewHolder = new VHPersons(view);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_child_age, viewGroup, false);
                viewHolder = new VHChild(view);
                break;
        }
        view.setTag(viewHolder);
        return viewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
    {
        // The type comes from getItemViewType, so the casts below match the holder that
        // onCreateViewHolder built for that type.
        switch (viewHolder.getItemViewType()) {
            case HEADER:
                VHHeader header = (VHHeader) viewHolder;
                initVHHeader(header, position);
                if (!headers.contains(header))headers.add(header);
                break;
            case ADULT:
                initVHPersons((VHPersons) viewHolder, position);
                break;
            case CHILDREN:
                initVHChild((VHChild) viewHolder, position);
                break;
        }

    }

    @SuppressLint("SetTextI18n")
    private void initVHHeader(VHHeader viewHolder, int position)
    {
        // The row under a header position is always a RoomTitle, because getItemViewType returns
        // HEADER only for that class.
        RoomTitle item = (RoomTitle) items.get(position);
        if (item != null) {
            viewHolder.roomTitle = item;
            // The number is the header's 1-based ordinal among headers, so after a room is removed
            // and the list rebound, the rooms are numbered again from 1.
            viewHolder.title.setText(viewHolder.getTitle().getContext().getResources().getString(R.string.room) + " " + getRoomCount(item));
            // Position of the last room's header: each earlier room takes three rows plus its child rows
            int posValid = (getRoomsCount() - 1) * 3;
            // Rows before a header belong to earlier rooms, so this adds their age rows. Example:
            // room 1 has two children, giving rows header 0, pickers 1 and 2, ages 3 and 4, and
            // room 2's header at 5; (2-1)*3 + 2 = 5, so the second header shows the button.
            for (Object row : items.subList(0, position)) if (row instanceof SelectChildAge) posValid++;

            // With one room posValid is 0, so the position check keeps the only room from ever
            // getting a remove button.
            if (position != 0 && position == posValid) viewHolder.showButton();
            else viewHolder.hideButton();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initVHPersons(VHPersons viewHolder, int position) {

        SelectPersons item = (SelectPersons) items.get(position);
        if (item != null) {
            // Pickers alternate per room: odd ones are adults, even ones are children
            int pickerNumber  = getPickerCount(item);
            // getPickerCount gives the picker's 1-based ordinal in the list; room 1 has pickers 1
            // and 2 and room 2 has pickers 3 and 4, so 2 and 4 are the children pickers.
            if(pickerNumber % 2 == 0){
                // 101 marks a children picker and 100 an adults picker; onClick checks for 101 to
                // decide whether to add and remove age rows.
                item.setType(101);
                viewHolder.title.setText(viewHolder.getTitle().getContext().getResources().getString(R.string.children));
                viewHolder.picker.setMin(0);
                viewHolder.picker.setMax(5);
                viewHolder.picker.setValue(item.getNumberOfPersons());
                viewHolder.agesTextPersonPicker.setVisibility(View.VISIBLE);
            }
            else{
                item.setType(100);
                viewHolder.title.setText(viewHolder.getTitle().getContext().getResources().getString(R.string.adults));
                viewHolder.picker.setMin(1);
                viewHolder.picker.setMax(5);
                viewHolder.picker.setValue(Math.max(item.getNumberOfPersons(), 1));
                viewHolder.agesTextPersonPicker.setVisibility(View.GONE);
            }
            // The picker shows the stored count, or the minimum of 1 adult for a new adults picker.
            item.setNumberOfPersons(viewHolder.picker.getValue());
            // From here on, clicks on this holder write into this row object until the holder is
            // bound to another row.
            viewHolder.person = item;
            // A recycled holder may carry button states from a previous row, so they are worked
            // out again for the value just set.
            viewHolder.checkButtonState();
        }

    }
        @SuppressLint("SetTextI18n")
    private void initVHChild(VHChild viewHolder, int position) {

        SelectChildAge item = (SelectChildAge) items.get(position);
        if(item!=null) {
            viewHolder.age = item;
            viewHolder.title.setText(viewHolder.title.getContext().getResources().getString(R.string.child_age));
            // A new spinner adapter is built on each bind; entry N of ages_array is age N, so the
            // spinner is put back on the stored age.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                    R.array.ages_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            viewHolder.getAgesList().setAdapter(adapter);
            viewHolder.getAgesList().setSelection(item.getAge());
        }

    }

    public void addRoomItem()
    {
        // Only a header is appended; the two pickers that the parity and header arithmetic expect
        // are added separately with addPersonItem.
        addRoomItem(items.size());
    }

    private void addRoomItem(int position)
    {
        items.add(position, new RoomTitle());
        notifyItemInserted(position);
        recyclerView.smoothScrollToPosition(position);
    }

    public void addPersonItem()
    {
        addPersonItem(items.size());
    }

    public void addPersonItem(int position)
    {
        // The pickers are appended after the header, so a new room's rows come out in the order
        // the other methods expect.
        items.add(position, new SelectPersons());
        notifyItemInserted(position);
        recyclerView.smoothScrollToPosition(position);
        // Every tracked remove button is hidden here; initVHHeader shows the right one again the
        // next time the last header is bound.
        disableDeleteButton();
    }

    public void addChildItem()
    {
        addChildItem(items.size());
    }

    public void addChildItem(int position)
    {
        items.add(position, new SelectChildAge());
        notifyItemInserted(position);
        recyclerView.smoothScrollToPosition(position);
    }
    public void removeChildItem()
    {
        // This only ever removes the final row, and only when it is an age row; otherwise nothing
        // changes.
        removeChildItem(items.size() - 1);
    }
    private void removeChildItem(int position)
    {
        if(items.get(position) instanceof SelectChildAge) {
            items.remove(position);
            notifyItemRemoved(position);
            recyclerView.smoothScrollToPosition(position);
        }

    }

    /**
     * Returns the 1-based ordinal of the matching age row, or the total number of age rows if none
     * matches.
     */
    private int getChildCount(SelectChildAge childAge)
    {
        int count = 0;
        for (Object object : items) {
            if (object instanceof SelectChildAge) {
                count++;
                if (object.equals(childAge))break;
            }
        }
        return count;
    }

    private int getChildCount()
    {
        int count = 0;
        for (Object object : items) {
            if (object instanceof SelectChildAge) count++;
        }
        return count;
    }
    /**
     * Builds one RoomsSelected per header. The pickers and age rows that follow a header are added
     * to it until the next header.
     */
    public List<RoomsSelected> getRoomsSelecteds(){
        List<RoomsSelected> roomsSelecteds = new ArrayList<>();
        RoomsSelected selected = null;
        // The list must begin with a RoomTitle, since a picker or age row before any header would
        // use the still-null selected.
        for (Object object : items) {
            if (object instanceof RoomTitle) {
                // A new summary starts with an empty ages list, and age rows append to that list
                // in list order.
                selected = new RoomsSelected(0);
                selected.setAgesOfChildren(new ArrayList<Integer>());
                roomsSelecteds.add(selected);
            }
            else if(object instanceof SelectPersons) {
                // Odd pickers are adults, as in initVHPersons; the children count follows the ages.
                if (getPickerCount((SelectPersons) object) % 2 != 0)
                    selected.setAdults(((SelectPersons) object).getNumberOfPersons());
            }
            else if(object instanceof SelectChildAge){
                // Because the children picker inserts each new age row directly after itself, the
                // most recently added child comes first in this list.
                selected.getAgesOfChildren().add(((SelectChildAge)object).getAge());
                selected.setChildren(selected.getAgesOfChildren().size());
            }

        }
        return roomsSelecteds;
    }

    public List<Object> getArrayItems()
    {
        return items;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Any row that is neither a header nor an age row gets ADULT, so the children picker
        // shares the adult layout and holder; initVHPersons tells the two apart.
        return (items.get(position) instanceof RoomTitle ? HEADER : items.get(position) instanceof SelectChildAge ? CHILDREN :ADULT);
    }
    /**
     * Returns the 1-based ordinal of the matching picker, or the total number of pickers if none
     * matches; parity of this ordinal decides adults versus children.
     */
    public int getPickerCount(SelectPersons person)
    {
        int count = 0;
        for (Object object : items) {
            if (object instanceof SelectPersons) {
                count++;
                if (object.equals(person))break;
            }
        }
        return count;
    }

    public int getPickerCount()
    {
        int count = 0;
        for (Object object : items) {
            if (object instanceof SelectPersons) count++;
        }
        return count;
    }

    /**
     * Returns the 1-based ordinal of the matching header, used as the room number in its title; if
     * none matches it returns the total.
     */
    public int getRoomCount(RoomTitle roomTitle)
    {
        int count = 0;
        for (Object object : items) {
            if (object instanceof RoomTitle) {
                count++;
                if (object.equals(roomTitle))break;
            }
        }
        return count;
    }

    public int getRoomsCount()
    {
        int count = 0;
        for (Object object : items) {
            if (object instanceof RoomTitle) {
                count++;
            }
        }
        return count;
    }
    /**
     * Gives the same total as the private getChildCount().
     */
    public int getChildAgesCount(){
        int count = 0;
        for (Object object : items) {
            if (object instanceof SelectChildAge) {
                count++;
            }
        }
        return count;
    }



    /**
     * Age row holder; it registers itself as the spinner's listener, so each selection is written
     * into the row object set at bind.
     */
    public class VHChild extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener
    {
        private TextView title;
        private Spinner agesList;
        public SelectChildAge age;

        public VHChild(@NonNull View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.tv_child_title);
            agesList = itemView.findViewById(R.id.spn_ages);
            agesList.setOnItemSelectedListener(this);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Takes the text before the first space as the age, so an entry reading "7 …" stores
            // 7; an entry that does not start with a number makes parseInt throw.
            int selectedAge = Integer.parseInt(parent.getItemAtPosition(position).toString().split(" ")[0]);
            age.setAge(selectedAge);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public Spinner getAgesList() {
            return agesList;
        }

        public void setAgesList(Spinner agesList) {
            this.agesList = agesList;
        }

        public SelectChildAge getAge() {
            return age;
        }

        public void setAge(SelectChildAge age) {
            this.age = age;
        }
    }

    /**
     * Picker holder; the increment and decrement clicks both move the picker and, for a children
     * picker, keep one age row per child.
     */
    public class VHPersons extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView title;
        private NumberPicker picker;
        private Button increment;
        private Button decrement;
        private EditText display;
        private SelectPersons person;
        private TextView agesTextPersonPicker;

        public VHPersons(@NonNull View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.tv_person_title);
            picker = itemView.findViewById(R.id.number_picker);
            increment = itemView.findViewById(R.id.increment);
            decrement = itemView.findViewById(R.id.decrement);
            display = itemView.findViewById(R.id.display);
            agesTextPersonPicker = itemView.findViewById(R.id.ages_text_person_picker);
            increment.setOnClickListener(this);
            decrement.setOnClickListener(this);

            if (person != null){
                if(person.getType() == 101){
                    title.setText("hee hee");
                    picker.setMin(0);
                    picker.setMax(5);
                    picker.setValue(0);
                }
                else{
                    title.setText(getTitle().getContext().getResources().getString(R.string.adults));
                    picker.setMin(1);
                    picker.setMax(5);
                    picker.setValue(1);
                }
            }

        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.increment:
                    // checkButtonState disables this button at the maximum, so each click that
                    // arrives raises the count by one and matches one new age row.
                    picker.increment();
                    checkButtonState();
                    if(person.getType() == 101)
                        addChildItem(getAdapterPosition() + 1);
                    // The count is written back only after the picker has moved, so the row object
                    // holds the value that is shown.
                    person.setNumberOfPersons(picker.getValue());
                    break;
                case R.id.decrement:
                    picker.decrement();
                    checkButtonState();
                    if(person.getType() == 101)
                        removeChildItem(getAdapterPosition() + 1);
                    person.setNumberOfPersons(picker.getValue());
                    break;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        private void checkButtonState()
        {
            if (picker.getValue() <= picker.getMin())
            {
                decrement.setEnabled(false);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    decrement.setTextColor(decrement.getContext().getColor(R.color.white));
                }

            } else {
                decrement.setEnabled(true);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    decrement.setTextColor(decrement.getContext().getColor(R.color.white));
                }

            }
            checkButtonIncrement();
        }



        @RequiresApi(api = Build.VERSION_CODES.M)
        private void checkButtonIncrement()
        {
                if (picker.getValue() >=  picker.getMax())
                {
                    increment.setEnabled(false);
                    increment.setTextColor(increment.getContext().getColor(R.color.white));

                }
                else {
                    increment.setEnabled(true);
                    increment.setTextColor(increment.getContext().getColor(R.color.white));
                }
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public Button getIncrement() {
            return increment;
        }

        public void setIncrement(Button increment) {
            this.increment = increment;
        }

        public Button getDecrement() {
            return decrement;
        }

        public void setDecrement(Button decrement) {
            this.decrement = decrement;
        }

        public EditText getDisplay() {
            return display;
        }

        public void setDisplay(EditText display) {
            this.display = display;
        }

        public SelectPersons getPerson() {
            return person;
        }

        public void setPerson(SelectPersons person) {
            this.person = person;
        }


    }

    /**
     * Room header holder; its remove button takes out the room starting at this header and then
     * updates the remove buttons and the add button.
     */
    public class VHHeader extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView title;
        private TextView btnRemoveRoom;
        public RoomTitle roomTitle;

        public VHHeader(@NonNull View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.tv_room_title);
            btnRemoveRoom = itemView.findViewById(R.id.btn_remove_room);
            btnRemoveRoom.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
           switch (v.getId()) {
               case R.id.btn_remove_room:
                   // The current index of this header; the button is shown only on a header that
                   // is not at position 0, so position - 1 below is a valid index.
                   int positionAdapter = getAdapterPosition();
                   Log.i("positionAdapter",positionAdapter + "");
                   // Removes this room's rows: the index stays put while later rows shift into it
                   for (int position = positionAdapter; position <items.size(); position++){
                       // The row before the start index does not change as later rows shift down.
                       // In a normal room it is a picker or age row, so the loop runs to the end
                       // of the list and removes everything from this header on, which is the last
                       // room.
                       if(items.get(position - 1) instanceof RoomTitle)
                           break;
                       // This removes by object through List.remove(Object), which takes out the
                       // first element equal to the one at this index.
                       items.remove(items.get(position));
                       notifyItemRemoved(position);
                       position--;
                   }
                   Log.i("size",items.size() + "");
                   Log.i("Rooms",getRoomsCount() + "");
                   // Run after the loop so that it works on the room count that is left.
                   checkDeleteButtonAfterRemove();
                   // Four rooms is the limit at which the add button is shown again.
                   if(getRoomsCount() < 4){
                       addButton.setVisibility(View.VISIBLE);
                   }
                   break;
           }
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public RoomTitle getRoomTitle() {
            return roomTitle;
        }

        public void setRoomTitle(RoomTitle roomTitle) {
            this.roomTitle = roomTitle;
        }

        public void hideButton(){
            btnRemoveRoom.setVisibility(View.GONE);
        }
        public void showButton(){
            btnRemoveRoom.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Hides the button on every tracked header holder, including ones that are not on screen.
     */
    public void disableDeleteButton(){
        for (VHHeader header : headers){
            header.hideButton();
        }
    }
    /**
     * Hides every remove button, drops the last tracked holder as the removed room's header, and
     * shows the button on the new last holder only if more than one remains, so a lone room never
     * gets one.
     */
    public void checkDeleteButtonAfterRemove(){
        disableDeleteButton();
        // Needs at least two entries, so that one is still left to read after the removal below.
        if(!headers.isEmpty() && headers.size() > 1){
            headers.remove(headers.size() - 1);
            VHHeader header = headers.get(headers.size() - 1);
            if(header != null){
                if(headers.size() > 1)
                    header.showButton();
            }
        }

    }


}
