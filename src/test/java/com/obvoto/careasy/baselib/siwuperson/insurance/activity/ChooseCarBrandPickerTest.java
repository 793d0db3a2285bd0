/*
 * Drives ChooseCarBrandActivity through its two ListViews. The left list holds the brands as
 * SortModel items, and a tap there fills the right list with that brand's types. A tap on a type
 * finishes the picker with result code 2 and the extras "brand" and "type". A brand with no types
 * finishes at once, with an empty type. The third test relies on the right list already holding
 * the types of the brand shown at the start.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The brand and type picker of the insurance form: the choice goes back to the form that opened
 * it (result code 2, extras "brand" and "type"), from the bundled brand list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChooseCarBrandPickerTest {

    private static ChooseCarBrandActivity openPicker() {
        // As InsureActivity opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseCarBrandActivity.class);
        // visible() attaches the window, so the lists are laid out and take item clicks.
        return Robolectric.buildActivity(ChooseCarBrandActivity.class, open).setup().visible().get();
    }

    /**
     * Finds a brand by name rather than by a fixed index, skipping adapter items that are not
     * SortModel.
     */
    private static int brandPosition(ListView brands, String name) {
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            Object item = brands.getAdapter().getItem(i);
            if (item instanceof SortModel && name.equals(((SortModel) item).getName())) {
                return i;
            }
        }
        // A brand that is missing from the bundled list fails the test and names the brand.
        throw new AssertionError("brand not listed: " + name);
    }

    @Test
    public void chosenBrandAndTypeGoBackToTheForm() {
        ChooseCarBrandActivity picker = openPicker();
        ListView brands = picker.findViewById(R.id.left_listview);
        ListView types = picker.findViewById(R.id.right_listview);

        int audi = brandPosition(brands, "奥迪");
        // A null view is passed, and the position is used as the id as well.
        brands.performItemClick(null, audi, audi);
        // Idling applies any update of the types list that was posted to the main looper before
        // the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The bundled list gives 奥迪 three types; the row at index 1 shows A6L in its R.id.city
        // view.
        assertEquals(3, types.getAdapter().getCount());
        TextView second = (TextView) types.getAdapter().getView(1, null, types).findViewById(R.id.city);
        assertEquals("A6L", second.getText().toString());

        types.performItemClick(null, 1, 1);

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(2, shadow.getResultCode());
        assertEquals("奥迪", shadow.getResultIntent().getStringExtra("brand"));
        assertEquals("A6L", shadow.getResultIntent().getStringExtra("type"));
    }

    @Test
    public void brandWithoutTypesGoesBackWithAnEmptyType() {
        ChooseCarBrandActivity picker = openPicker();
        ListView brands = picker.findViewById(R.id.left_listview);

        int wuling = brandPosition(brands, "五菱");
        // No idle is needed here: the asserts below expect the picker to be finishing right after
        // the click.
        brands.performItemClick(null, wuling, wuling);

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(2, shadow.getResultCode());
        assertEquals("五菱", shadow.getResultIntent().getStringExtra("brand"));
        assertEquals("", shadow.getResultIntent().getStringExtra("type"));
    }

    /** A type of the list shown at the start, tapped before any brand, goes back with that list's brand. */
    @Test
    public void aTypeTappedBeforeAnyBrandGoesBackWithTheShownBrand() {
        ChooseCarBrandActivity picker = openPicker();
        ListView types = picker.findViewById(R.id.right_listview);
        // No brand has been tapped, yet row 1 of the types list is 奥迪's A6L, taken from the list
        // shown at the start.
        types.performItemClick(null, 1, 1);

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals("奥迪", shadow.getResultIntent().getStringExtra("brand"));
        assertEquals("A6L", shadow.getResultIntent().getStringExtra("type"));
    }
}
