/*
 * Exercises the address form in add and edit mode against a stub server that is started and logged
 * in before each test and stopped after it. Each test builds the activity from string extras with
 * start, fills fields through shared helpers, and picks a district in the picker dialog. It then
 * saves with save and checks the toast, whether the form is finishing, and the server's stored
 * address list. The addresses field is fetched once in setUp and read only after saves, so the
 * assertions rely on it reflecting what the form sent.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.widget.ListView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.address.AddressAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Address;
import stubserver.StubServer;

import static com.garvevio.d.beautifuknock.activity.AccountTest.string;
import static com.garvevio.d.beautifuknock.activity.AccountTest.toast;
import static com.garvevio.d.beautifuknock.activity.AccountTest.type;
import static com.garvevio.d.beautifuknock.activity.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address form, started as AddressActivity starts it to add and to edit. */
@RunWith(RobolectricTestRunner.class)
public class AddressAddTest {
    /**
     * Store list read after saves; the tests expect one entry at the start (index 0, the default),
     * which is why an added address is looked for at index 1.
     */
    private List<Address> addresses;

    @Before
    public void setUp() throws Exception {
        // The server is started before logging in; the returned handle is kept only long enough to
        // fetch the address list from its store.
        StubServer server = TestEnv.startServer();
        TestEnv.login("13800000001");
        addresses = server.store().list("addresses");
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next test's setUp start from a new one.
        TestEnv.stopServer();
    }

    /**
     * Extras are key/value pairs in order, so start("address_edit_title", "add") puts one extra;
     * an odd count throws at extras[i + 1].
     */
    private static AddressAddActivity start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressAddActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Robolectric's setup() takes the activity through create, start and resume, so the form's
        // views are ready before any typing.
        return Robolectric.buildActivity(AddressAddActivity.class, intent).setup().get();
    }

    private static void save(AddressAddActivity form) {
        // The header's function view is the save button; TestEnv.settle runs before the caller
        // checks toasts or the store.
        form.findViewById(R.id.head_function).performClick();
        TestEnv.settle();
    }

    @Test
    public void addedAddressIsListed() {
        AddressAddActivity form = start("address_edit_title", "add");
        // The "add" title extra selects add mode, which the heading confirms.
        assertEquals("新增地址", text(form, R.id.head_title));
        type(form, R.id.compileaddress_name, "王丽");
        type(form, R.id.compileaddress_phone, "13912345678");
        form.findViewById(R.id.compileaddress_address).performClick();
        // The district picker opens as a dialog; its two lists are found by tag, item 1 in the
        // first and item 2 in the second, then submit.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(android.R.id.content).findViewWithTag("options1")).performItemClick(null, 1, 1);
        ((ListView) picker.findViewById(android.R.id.content).findViewWithTag("options2")).performItemClick(null, 2, 2);
        picker.findViewById(android.R.id.content).findViewWithTag("submit").performClick();
        assertEquals("西湖区系马桩街道", text(form, R.id.compileaddress_address));
        // Typed with a space, but the stored address below reads "12号", and the city, district and
        // number are joined by single spaces.
        type(form, R.id.compileaddress_number, "12 号");
        save(form);
        assertEquals(string(R.string.add_success), toast());
        assertTrue(form.isFinishing());
        Address added = addresses.get(1);
        assertEquals("南昌市 西湖区系马桩街道 12号", added.address);
        // The new address is not made default, and the existing first address keeps its default
        // flag.
        assertEquals(0, added.isDefault);
        assertEquals(1, addresses.get(0).isDefault);
    }

    @Test
    public void editingTheDefaultKeepsItDefault() {
        // Edit mode gets every field as an extra, including the full address, of which the field
        // shows only the district part.
        AddressAddActivity form = start("address_edit_title", "edit", "address_edit_id", "1",
                "address_edit_name", "小美", "address_edit_phone", "13800000001",
                "address_edit_address", "南昌市 东湖区公园街道 8栋2单元301", "address_edit_isdefault", "1");
        assertEquals("东湖区公园街道", text(form, R.id.compileaddress_address));
        type(form, R.id.compileaddress_number, "9栋101");
        save(form);
        assertEquals(string(R.string.edit_success), toast());
        // The edit replaces the entry at index 0 in place rather than adding one, and its default
        // flag of 1 survives.
        assertEquals("南昌市 东湖区公园街道 9栋101", addresses.get(0).address);
        assertEquals(1, addresses.get(0).isDefault);
    }

    @Test
    public void phoneMustHaveElevenDigits() {
        AddressAddActivity form = start("address_edit_title", "add");
        type(form, R.id.compileaddress_name, "王丽");
        // With the phone still empty, saving is refused with the phone_null message.
        save(form);
        assertEquals(string(R.string.phone_null), toast());
        // Twelve digits are refused with phone_no; the form stays open and the store still holds
        // only its one address.
        type(form, R.id.compileaddress_phone, "139123456789");
        save(form);
        assertEquals(string(R.string.phone_no), toast());
        assertFalse(form.isFinishing());
        assertEquals(1, addresses.size());
    }
}
