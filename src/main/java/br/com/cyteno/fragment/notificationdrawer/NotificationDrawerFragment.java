/*
 * Shows the signed-in customer's stored notifications in a scrolling list, or an empty-state panel
 * when there are none. onCreateView inflates the layout and calls initComponents, which wires the
 * RecyclerView, touch listener and header buttons, then asks NotificationDrawerDAO for a count
 * keyed by customer number. When the count is positive, prepareNotificationDrawerData loads the
 * rows, rewrites each creation date into display text and notifies the adapter. The adapter and
 * the tap listener share notificationDrawerList, so a tapped position maps straight to the entry
 * handed to NotificationDrawerController.
 */
package br.com.cyteno.fragment.notificationdrawer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.notificationdrawer.NotificationDrawerAdapter;
import br.com.cyteno.controller.NotificationDrawerController;
import br.com.cyteno.dao.NotificationDrawerDAO;
import br.com.cyteno.model.sqlite.NotificationDrawer;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.UtilDate;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.DividerItemDecoration;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationDrawerFragment extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private Fragment fragment;
    private UsuarioTudoAzul user;
    private FragmentActivity fragmentActivityPai;
    /**
     * Starts empty and is only replaced when the user has a non-empty login; otherwise whatever
     * value it holds is what both the DAO count and select use.
     */
    private String customerNumber = "";

    private RecyclerView recyclerView;
    private LinearLayout llContent;
    private LinearLayout llNoNotification;
    private NotificationDrawerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * The adapter receives this exact list instance, so the list is cleared and refilled in place
     * rather than reassigned; a new list would leave the adapter showing stale data.
     */
    private List<NotificationDrawer> notificationDrawerList = new ArrayList<>();

    private ImageView btnHome;
    private ImageView btnMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If inflation or setup throws, no view is returned, the
        // activity is finished and the splash screen is started.
        View view = null;
        // Taken before the try so the catch block can still finish the activity and start the
        // splash screen.
        fragmentActivityPai = super.getActivity();
        try {

            mainView = inflater.inflate(R.layout.fragment_notification_drawer, container, false);
            // Kept so the anonymous tap listener can reach the hosting activity when a row is
            // tapped, not only when the view is built.
            fragment = this;

            initComponents();
            view = mainView;

        } catch (Exception ex) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    private void initComponents(){
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);

        llContent = (LinearLayout)mainView.findViewById(R.id.fragment_notification_drawer_ll_content);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.fragment_navigation_drawer_rv);
        llNoNotification = (LinearLayout) mainView.findViewById(R.id.fragment_notification_drawer_ll);

        mAdapter = new NotificationDrawerAdapter(fragmentActivityPai, notificationDrawerList);

        mLayoutManager = new LinearLayoutManager(fragmentActivityPai.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(fragmentActivityPai, 1));
        recyclerView.setAdapter(mAdapter);

        // The MenuActivity touch helper turns taps into adapter positions, and that position
        // indexes notificationDrawerList directly. This only works while the list and the adapter
        // share the same order. Long presses are ignored.
        recyclerView.addOnItemTouchListener(new MenuActivity.RecyclerTouchListener(getActivity().getApplicationContext(), recyclerView, new MenuActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                new NotificationDrawerController().callNotification(fragment.getActivity(),notificationDrawerList.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        btnHome.setOnClickListener(this);
        btnMenu.setOnClickListener(this);

        // The list is a field of the fragment instance, so it can outlive a previous view;
        // clearing it before loading keeps a recreated view from showing every notification twice.
        notificationDrawerList.clear();
        user = UsuarioTudoAzul.getInstance();

        if (!"".equals(user.getLogin()))
            customerNumber = user.getCustomerNumber();

        // A positive count shows the list and loads data. Otherwise the list is hidden, the
        // content area turns white and the "no notification" panel shows. INVISIBLE rather than
        // GONE keeps each hidden view's layout space.
        if (new NotificationDrawerDAO(fragmentActivityPai).getCount(customerNumber) > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            llNoNotification.setVisibility(View.INVISIBLE);
            prepareNotificationDrawerData();
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            llContent.setBackgroundColor(getResources().getColor(R.color.white));
            llNoNotification.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;

            // The cast requires the host activity to be a SlidingFragmentActivity; any other host
            // throws ClassCastException here. Ids not matched by either case do nothing.
            case R.id.fragment_header_btn_menu:
                ((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
                break;
        }
    }

    /**
     * Reads the rows for customerNumber and picks one of three display formats per row. A date in
     * the current year and on today's day shows only the time, so 14:30 today shows as "14:30". A
     * date earlier in the year shows day, the resource text and the short month name. A date in
     * another year shows day/month/year. The adapter is notified once, after every row has been
     * added.
     */
    private void prepareNotificationDrawerData() {
        NotificationDrawerDAO notificationDrawerDAO = new NotificationDrawerDAO(fragmentActivityPai);
        // Pattern used to parse the stored createDate value; a stored value in any other shape
        // throws ParseException.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The resource string is wrapped in single quotes so SimpleDateFormat prints it as literal
        // text between the day and the month abbreviation. Month names follow the device's default
        // locale.
        DateFormat formatData = new SimpleDateFormat("dd '" +
                getResources().getString(R.string.fragment_navigation_drawer_format_date) +
                "' MMM", Locale.getDefault());
        DateFormat formatHora = new SimpleDateFormat("HH:mm", Locale.getDefault());
        DateFormat formatAno =  new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String strDate = null;

        List<NotificationDrawer> list= notificationDrawerDAO.select(customerNumber);
        for (NotificationDrawer notificationDrawer : list) {
            try {
                Date newDate = spf.parse(notificationDrawer.getCreateDate());

                // The year check is done first, so the day comparison only decides between
                // time-only and day-month text within the current year.
                if (UtilDate.isDateYearSame(Calendar.getInstance(),UtilDate.dateToCalendar(newDate))){
                    if (UtilDate.isEqualDate(new Date(),newDate)) {
                        strDate = formatHora.format(newDate);
                    } else {
                        strDate = formatData.format(newDate);
                    }
                } else {
                    strDate = formatAno.format(newDate);
                }
            } catch (ParseException ex) {
                // On a parse failure the raw stored text is shown unchanged instead of dropping
                // the row.
                ex.printStackTrace();
                strDate = notificationDrawer.getCreateDate();
            }

            // This overwrites the model object's createDate with display text, so after this loop
            // the entries no longer hold the stored "yyyy-MM-dd HH:mm:ss" form.
            notificationDrawer.setCreateDate(strDate);
            notificationDrawerList.add(notificationDrawer);
        }

        mAdapter.notifyDataSetChanged();
    }
}
