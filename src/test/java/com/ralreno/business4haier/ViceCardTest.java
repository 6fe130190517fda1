/*
 * These tests log in by phone, open the vice card screen by its own intent, and wait for the
 * server's answer. For a main card, the list fills with its vice cards. For a vice card, the list
 * is hidden and a tip says the card is a vice card.
 */
package com.ralreno.business4haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.business4haier.activity.ViceCardBindActivity;

import org.junit.Test;

public class ViceCardTest extends AppTestBase {

    /** Logged in by phone, the user opens the vice cards screen by its own intent. */
    private Activity viceCards(String phone, String pwd) throws Exception {
        UserSteps.homeLoggedIn(host, true, phone, pwd);
        return host.launch(ViceCardBindActivity.class, new Intent());
    }

    @Test
    public void aMainCardListsItsViceCards() throws Exception {
        ListView list = (ListView) viceCards("17012345678", "123456").findViewById(R.id.vice_card_lisView);
        // The adapter is set only after the reply arrives, so it is waited for before rows are
        // counted. The first of the two rows shows 17098765432.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 10000));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("17098765432", ((TextView) row.findViewById(R.id.base9_item_tv_0)).getText().toString());
    }

    @Test
    public void aViceCardIsToldSo() throws Exception {
        Activity screen = viceCards("17098765432", "654321");
        TextView tips = (TextView) screen.findViewById(R.id.activity_vicecrad_empty_tips);
        // The tip text arrives later too. Once it reads 该卡为副卡, the tip is visible and the list is
        // gone.
        assertTrue(AppHost.waitFor(() -> "该卡为副卡".equals(tips.getText().toString()), 10000));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vice_card_lisView).getVisibility());
    }
}
