/*
 * Screen with contacts, history and favorites tabs that lets the user send a callback request by
 * dialing "tel:*<operator>*<digits>#". Device contacts are read on a worker thread that reports
 * progress to a local handler driving a progress dialog, then hands a temporary CallJournal to the
 * host handler, which comes back through onMessage as "contacts_ready". A click runs
 * resolveNumber, then pickNumber or confirmCall, then requestCallPermission, then placeCall, then
 * dialWithCode, and each successful dial is appended to the shared CallJournal. A permission
 * result comes back through onMessage and resumes either the contacts load or the call held in
 * pendingEntry. refreshOptionsMenu registers the two message tags, and onPause removes them and
 * saves the journal.
 */
package com.zenralio.callme.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.screen.BaseScreen;
import app.core.activity.tab.TabController;
import app.core.activity.tab.TabState;
import app.core.activity.tab.page.TabPageListener;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zenralio.callme.Permissions;
import com.zenralio.callme.R;
import com.zenralio.callme.binding.PagerTabsBinding;
import com.zenralio.callme.journal.CallJournal;
import com.zenralio.callme.journal.ContactNumbers;
import com.zenralio.callme.operator.OperatorLookup;
import com.zenralio.callme.model.Contact;
import com.zenralio.callme.model.ContactEntry;
import com.zenralio.callme.Permissions.PermissionResults;
import com.zenralio.callme.result.ResultCode;
import com.zenralio.callme.ui.adapter.ContactAdapter;
import com.zenralio.callme.ui.tab.ContactsTab;
import com.zenralio.callme.ui.tab.FavoritesTab;
import com.zenralio.callme.ui.tab.HistoryTab;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class CallFragment extends BaseScreen<PagerTabsBinding> {

    /**
     * Created in initProgressDialog and changed only through handler messages 20, 21 and 22.
     */
    private ProgressDialog progressDialog;
    /**
     * Built without a Looper argument, so it runs its messages on the thread that called
     * initProgressDialog (onEnter), not on the loader thread that sends them.
     */
    private Handler handler;
    /**
     * Entry whose call waits for the CALL_PHONE grant; onMessage passes it back to
     * requestCallPermission when the result arrives.
     */
    private ContactEntry pendingEntry;
    /**
     * Shared CallJournal singleton: loaded in onEnter, appended to by placeCall, saved in onPause.
     */
    private CallJournal callRepository;
    /**
     * One adapter serves all three RecyclerViews, so each tab switch replaces its items.
     */
    private ContactAdapter adapter;
    private TabState tabState;
    /**
     * Re-detected on every requestCallPermission call; when it is null or its name is "???",
     * placeCall refuses to dial.
     */
    private Contact operator;
    /**
     * Kept so that reloading contacts can dispose the previous search pipeline before a new one is
     * built.
     */
    private Disposable searchSubscription;
    /**
     * Reads all device contacts on a new thread and sends handler 20 (row count), 21 per row and
     * 22 when done; resultHandler then gets a GOOD message carrying the temporary journal and
     * action "contacts_ready".
     */
    private void loadContacts(Context context, Handler handler, Handler resultHandler)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // A null projection returns all columns, and the rows are sorted by display name;
                // the cursor is closed only after the result has been sent.
                Cursor contactCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME);

                // Separate from the shared journal, so loaded contacts reach the adapter without
                // being added to the call history.
                CallJournal tmpContactsRepository = new CallJournal(context, new ArrayList<ContactEntry>());

                // A new Message is built for every send, because a Message that has been sent
                // belongs to the queue until it is handled.
                Message msg = new Message();
                msg.what = 20;
                // Becomes the progress maximum; with 150 rows the bar gets 150 increments of 1 and
                // ends at 150/150.
                msg.arg1 = contactCursor.getCount();
                handler.sendMessage(msg);

                while (contactCursor.moveToNext())
                {
                    int id = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    int hasNumber = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    // Contacts without a phone number are not added but still send an increment,
                    // so the bar still reaches its maximum.
                    if (hasNumber > 0)
                    {
                        // The number is left null, so resolveNumber looks up the real numbers when
                        // the entry is clicked.
                        tmpContactsRepository.addEntry(new ContactEntry(id, name,"", null, 1));
                    }

                    // увеличиваем индикатор
                    msg = new Message();
                    msg.what = 21;
                    msg.arg1 = 1;
                    msg.arg2 = 1;
                    handler.sendMessage(msg);

                    try
                    {
                        // Adds at least 1 ms per row, so 150 contacts take at least 150 ms; an
                        // interrupt is only printed and the loop goes on.
                        Thread.sleep(1);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

                msg = new Message();
                // Closes the progress dialog before the result message is sent to the other
                // handler.
                msg.what = 22;
                handler.sendMessage(msg);
                msg = new Message();
                // what carries the GOOD ordinal and "action" carries the tag string that onMessage
                // checks as resultId and tag.
                msg.what = ResultCode.GOOD.ordinal();
                msg.arg1 = 0;
                msg.obj = tmpContactsRepository;
                msg.getData().putString("action", "contacts_ready");
                resultHandler.sendMessage(msg);
                contactCursor.close();
            }
        }).start();
    }

    //вызвать контакт
    private void placeCall(ContactEntry item) {
        // The dial string needs the operator name, so a null operator or the "???" placeholder
        // from Contact.getName stops the call with a toast.
        if (operator == null || operator.getName().equals("???")) {
            showToast(getString(R.string.unknown_operator_try_again));
        } else {
            // The entry is logged only when the call could be started.
            if (dialWithCode(item, operator.getName())) {
                callRepository.addEntry(item);
            }
        }
    }

    private Contact detectOperator()
    {
        // Looks the operator up by TelephonyManager's numeric network operator code; a null lookup
        // result is returned unchanged, and placeCall treats it as unknown.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        Contact contact = OperatorLookup.lookupOperator(telephonyManager.getNetworkOperator());
        if (contact != null)
        {
            contact.setName(telephonyManager.getNetworkOperatorName());
        }
        return contact;
    }

    /**
     * The dialog starts indeterminate; the first 21 message switches it to determinate counting.
     */
    private void initProgressDialog()
    {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Секундочку...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        progressDialog.setSecondaryProgress(0);

        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    // 20 sets the maximum from arg1 and shows the dialog, so it appears only once
                    // the row count is known.
                    case 20:
                        progressDialog.setMax(msg.arg1);
                        progressDialog.show();
                        break;
                    case 21:
                        // Increments arrive only while the dialog is showing; the first one turns
                        // off the indeterminate mode.
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.setIndeterminate(false);
                            progressDialog.incrementProgressBy(1);
                            progressDialog.incrementSecondaryProgressBy(1);
                        }
                        break;
                    case 22:
                        // 22 dismisses the dialog only if it is still showing.
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        break;
                }
            }
        };
    }

    private void requestContacts()
    {
        // Progress messages go to this screen's handler and the result goes to the host's handler,
        // which routes it back as a message.
        loadContacts(getActivity(), handler, getHost().getHandler());
    }


    /**
     * Reuses the shared adapter and fills it with the journal sorted by rating; if the view is
     * missing it only logs.
     */
    private void showFavorites() {

        RecyclerView rec = (RecyclerView)findView(R.id.pager_favorite);
        if (rec != null) {
            rec.setAdapter(adapter);
            rec.setItemAnimator(new DefaultItemAnimator());

            final DividerItemDecoration itemDecorator = new DividerItemDecoration(getHost().getActivity().getBaseContext(), DividerItemDecoration.VERTICAL);
            // Only one divider is added, because repeated tab switches would otherwise stack
            // decorations.
            if (rec.getItemDecorationCount() == 0) rec.addItemDecoration(itemDecorator);
            adapter.setItems(callRepository.getSortedByRating());
        }
        else Log.e("showFavorite", "recNumbers is Null");
    }
    /**
     * Fills the shared adapter with the journal entries in their stored order.
     */
    private void showHistory() {

        RecyclerView rec = (RecyclerView)findView(R.id.pager_story);
        if (rec != null) {
            rec.setAdapter(adapter);
            rec.setItemAnimator(new DefaultItemAnimator());

            final DividerItemDecoration itemDecorator = new DividerItemDecoration(getHost().getActivity().getBaseContext(), DividerItemDecoration.VERTICAL);
            if (rec.getItemDecorationCount() == 0) rec.addItemDecoration(itemDecorator);
            adapter.setItems(callRepository.getEntries());
        }
        else Log.e("showHistory", "recNumbers is Null");
    }



    private void loadOperator()
    {
        operator = detectOperator();
    }

    /**
     * The '#' is Uri-encoded to %23, since a bare '#' in a tel URI would be read as a fragment.
     * For operator "X" and number "+7 (912) 345-67-89" it dials "tel:*X*79123456789%23" with
     * request code 1. It returns true only if starting the activity throws nothing; any exception,
     * including a null number, shows a toast and returns false.
     */
    public boolean dialWithCode(ContactEntry item, String operator)
    {
        String numSharp = Uri.encode( "#" );
        try
        {
            getActivity().startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:*" + operator + "*" + item.getNumber().replaceAll("\\D+","") + numSharp)), 1);
            return true;
        }
        catch (Exception ex)
        {
            showToast(getString(R.string.call_failed));
            return false;
        }
    }

    /**
     * Lists every number of the contact; the chosen one is set on a copy, so the clicked entry
     * keeps its null number.
     */
    public void pickNumber(ContactEntry item, String[] numbers)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(R.string.contact_pick_number)
                .setItems(numbers, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ContactEntry targetItem = item.copy();
                        targetItem.setNumber(numbers[which]);
                        dialog.dismiss();
                        confirmCall(targetItem);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

//обработчик состояний
    @Override
    public void onMessage(final String tag, Object data, int resultId, int param) {
        // Handles only "request_permission_result" and "contacts_ready", and acts only when
        // resultId is the GOOD ordinal.
        if (tag.equals("request_permission_result")) {
            if (resultId == ResultCode.GOOD.ordinal()) {
                PermissionResults result = (PermissionResults)data;
                // READ_CONTACTS is checked first; a result granting both permissions only loads
                // contacts and does not resume the pending call.
                if (result.isGranted(Manifest.permission.READ_CONTACTS)) {
                    requestContacts();
                } else if (result.isGranted(Manifest.permission.CALL_PHONE)) {
                    // Resumes the call saved before the permission prompt; requestCallPermission
                    // checks the permission again before dialing.
                    requestCallPermission(pendingEntry);
                }
            }
        } else if (tag.equals("contacts_ready")) {

            if (resultId == ResultCode.GOOD.ordinal()) {
                // The temporary journal built by loadContacts, holding only contacts that have a
                // phone number.
                CallJournal repository = (CallJournal) data;
                // Only the contacts list gets a LinearLayoutManager here, and it gets a new one on
                // every reload.
                final RecyclerView rec = (RecyclerView)findView(R.id.ishodvx);
                if (rec != null) {

                    rec.setLayoutManager(new LinearLayoutManager(getHost().getActivity().getBaseContext()));
                    rec.setAdapter(adapter);
                    rec.setItemAnimator(new DefaultItemAnimator());

                    final DividerItemDecoration itemDecorator = new DividerItemDecoration(getHost().getActivity().getBaseContext(), DividerItemDecoration.VERTICAL);
                    if (rec.getItemDecorationCount() == 0) rec.addItemDecoration(itemDecorator);
                    // Replaces whatever history or favorites items the shared adapter held with
                    // the loaded contacts.
                    adapter.setItems(repository.getEntries());

                    final EditText search = (EditText) findView(R.id.search_text);
                    // A reload replaces the previous watcher and subscription.
                    if (searchSubscription != null) searchSubscription.dispose();
                    // Text changes become a stream that is trimmed and lowercased, then debounced
                    // by 500 ms, so typing "anna" quickly gives one filter call 500 ms after the
                    // last key. Debounce emits on RxJava's computation scheduler, which is why
                    // observeOn moves to the main thread before the adapter is touched.
                    searchSubscription = Observable.create((ObservableOnSubscribe<String>) emitter ->
                            {
                                SearchWatcher watcher = new SearchWatcher(this,emitter);
                                search.addTextChangedListener(watcher);
                                // Disposing the subscription removes this watcher, so a reload
                                // leaves only one watcher on the search field.
                                emitter.setCancellable(() -> search.removeTextChangedListener(watcher));
                            }
                    ).map(query -> query.trim().toLowerCase()) // удаляем лишние пробелы и приводим к нижнему регистру
                            .debounce(500L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(query -> adapter.filter(query));

                }

            }
        }
    }
////клик по  контакту
    public void resolveNumber(ContactEntry item)
    {
        // A null item is ignored, and an entry that already has a number goes straight to
        // confirmation. A null number (an entry loaded from the device contacts) is looked up:
        // more than one number opens the picker, exactly one is used, and none shows a toast and
        // stops.
        if (item != null)
        {
            String number = item.getNumber();
            if (number == null)
            {
                String[] numbers = ContactNumbers.numbersOf(item, getActivity());
                if (numbers.length > 1)
                {
                    pickNumber(item, numbers);
                    return;
                }

                if (numbers.length == 1)
                {
                    // Works on a copy, so the list entry keeps its null number and is looked up
                    // again on the next click.
                    ContactEntry targetItem = item.copy();
                    targetItem.setNumber(numbers[0]);
                    item = targetItem;
                }
                else
                {
                    Toast.makeText(getActivity(), R.string.contact_number_not_found, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            confirmCall(item);
        }
    }

//проверка прав на звонок
    public void requestCallPermission(ContactEntry item)
    {
        // The operator is refreshed before the permission check, even when the permission turns
        // out to be missing.
        loadOperator();
        // If this returns false, the entry waits in pendingEntry until onMessage receives a
        // CALL_PHONE grant.
        if (Permissions.ensurePermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}))
        {
            placeCall(item);
        }
        else
        {
            pendingEntry = item;
        }
    }



    /**
     * A number equal to "-2" is refused with a toast, and a null number throws here. The dialog
     * cannot be closed by back or an outside touch, only by its buttons; "Yes" goes on to the
     * permission check and the call.
     */
    public void confirmCall(final ContactEntry item)
    {
        if(item.getNumber().equals("-2")){Toast.makeText(getActivity(), "Извините, но программа не телепат", Toast.LENGTH_SHORT).show();return;}
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // When the name equals the number, as for an entry stored under its number, the contact
        // name is left out; either way only the digits of the number are shown.
        builder.setMessage(
                ((!item.getName().equals(item.getNumber())) ? (
                        "Отправить \"Перезвони мне\" контакту \"" + item.getName() + "\" на номер "
                ):
                ("Отправить \"Перезвони мне\" на номер "))
                    +
                item.getNumber().replaceAll("\\D+","") + "?"
        );
        builder
                .setCancelable(false)
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        requestCallPermission(item);
                    }
                })
                .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes the two tags refreshOptionsMenu adds and saves the journal; a JSONException is only
     * printed and the pause goes on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        removeTag("contacts_ready");
        removeTag("request_permission_result");
        try {
            callRepository.save();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //главный принт нулевой запуск программы
    @Override
    protected void onEnter() {
        // The view is attached first, since the tab code below uses viewProvider, and the journal
        // is loaded before the adapter is built from it.
        super.onEnter();
       //загрузка основного интерфейса
        attachView(PagerTabsBinding.inflate(getActivity().getLayoutInflater()));
        //создание визуального прогресса загрузки списка контактов
        initProgressDialog();
        //репозиторий номеров и все файня
        callRepository = CallJournal.getInstance();
        callRepository.load();
        // The same singleton as callRepository, so the adapter starts out showing the stored call
        // history.
        List<ContactEntry> contacts = CallJournal.getInstance().getEntries();

        // создание списка контактов
        adapter = new ContactAdapter(contacts);
        // Each click starts the resolveNumber, confirmCall and permission chain.
        adapter.setOnItemClickListener(item ->
        {
            //клик по  контакту
            resolveNumber(item);


        });

        tabState = new TabState<>(null);

        //для Tab
        TabController tabController = new TabController(viewProvider.pagerInfoApp, getHost());

        ContactsTab tab1 = new ContactsTab();
        HistoryTab tab2 = new HistoryTab();
        FavoritesTab tab3 = new FavoritesTab();
        tabController.addTab(tab1);
        tabController.addTab(tab2);
        tabController.addTab(tab3);
        // Starts on index 1, the HistoryTab page.
        viewProvider.pagerInfoApp.setCurrentItem(1);


        tabController.addTab(tabState);

        //настройка вкладок и т.п.
        new TabLayoutMediator
                (
                viewProvider.tabLayout,
                viewProvider.pagerInfoApp, true,
                new TabLayoutMediator.TabConfigurationStrategy()
                {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position)
                    {

                        // Position 0 gets the "book" text, 1 the "call" text and 2 a star icon;
                        // any later page is left unconfigured.
                        if(position==0){

                            tab.setText(R.string.book);

                        }
                        else if(position==1)

                        {

                            tab.setText(R.string.call);

                        }
                        else if(position==2)

                        {
                            // Starts with the filled star; the tab-selected listener below
                            // switches it between on and off.
                            tab.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_star_on));
                        }
                    }
                }
        ).attach();
        tabController.addListener(new TabPageListener()
        {
            @Override
            public void onPageStart() {}
            @Override
            public void onPageSelected(int index)
            {
                // Every switch refills the shared adapter: index 0 reloads contacts (after the
                // permission check), 1 shows history and 2 shows favorites.
                if (index == 1)
                {
                    // список последних программ и  загрузка этого списка из памяти(состояние)
                    showHistory();
                }
                else if (index == 0)
                {
                    // спросим про разрешение на получение списка контактов
                    requestContactsPermission();
                }
                else if (index == 2)
                {
                    // Избранный список
                    showFavorites();
                }
            }
            @Override
            public void onPageEnd() {}
        });

        viewProvider.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()


        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Only the favorites tab changes: filled star when selected, empty star when left.
                if(tab.getPosition() == 2) {
                    tab.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_star_on));
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                if(tab.getPosition() == 2) {
                    tab.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_star_off));
                }

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }
    @Override
    protected void refreshOptionsMenu() {
        // Registers the two tags whose messages onMessage handles; onPause removes them again.
        super.refreshOptionsMenu();
        addTag("contacts_ready");
        addTag("request_permission_result");
    }
    // Действием реквестит разрешение на получение списка контактов
        public void requestContactsPermission()
        {
            // With the permission already granted, contacts load at once; otherwise they load when
            // onMessage receives the grant. Every selection of tab 0 reloads the whole list.
            if (Permissions.ensurePermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}))
            {
                requestContacts();
            }
        }
    }
