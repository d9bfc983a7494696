/*
 * Signs in the seeded account, opens the member list and waits for its two members. It then
 * follows the invite link into ActivityAddMember. There, a name of one space is refused with the
 * input_name toast. A real name sends the invitation, which shows the addMemberDialog fragment
 * with member_tips_first as its member_tips argument. Pausing and resuming the member screen
 * reloads the list, which then holds a third member.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torrovia.doorbellphone.fragment.AddMemberDialogFragment;
import com.torrovia.doorbellphone.net.TestServers;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The house's members listed, a member invited (empty name refused), the list reloaded. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMemberTest {

    @Test
    public void listsInvitesAndReloadsMembers() throws Exception {
        UserSession.login("13800000001", "12345678");
        // The controller is kept, not just the activity, because its pause().resume() later drives
        // the list reload.
        ActivityController<ActivityMember> members = Robolectric.buildActivity(ActivityMember.class).setup();
        final ListView list = members.get().findViewById(R.id.list_member);
        TestServers.waitFor(() -> list.getAdapter().getCount() == 2);

        members.get().findViewById(R.id.tv_activitymember_invite).performClick();
        Intent next = shadowOf(members.get()).getNextStartedActivity();
        assertEquals(ActivityAddMember.class.getName(), next.getComponent().getClassName());
        final ActivityAddMember add = Robolectric.buildActivity(ActivityAddMember.class, next).setup().get();
        ((EditText) add.findViewById(R.id.et_activityaddmember_phone)).setText("13800000077");
        EditText name = add.findViewById(R.id.et_activityaddmember_name);
        Button invite = add.findViewById(R.id.btn_activityaddmember_invite);
        // A lone space is not an empty string, yet the screen must still refuse it as no name.
        name.setText(" ");
        invite.performClick();
        assertEquals(add.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());

        name.setText("ChenTao");
        invite.performClick();
        TestServers.waitFor(() -> add.getSupportFragmentManager().findFragmentByTag("addMemberDialog") != null);
        AddMemberDialogFragment dialog = (AddMemberDialogFragment) add.getSupportFragmentManager().findFragmentByTag("addMemberDialog");
        // The dialog's text comes from its arguments, so the check reads the member_tips string
        // that the add screen passed in.
        assertEquals(add.getString(R.string.member_tips_first), dialog.getArguments().getString("member_tips"));

        // The member screen is reloaded through its lifecycle and not rebuilt, so list still
        // refers to the same ListView it shows.
        members.pause().resume();
        TestServers.waitFor(() -> list.getAdapter().getCount() == 3);
        // The item at index 2 is the third entry, the one added by the invitation.
        assertNotNull(list.getAdapter().getItem(2));
    }
}
