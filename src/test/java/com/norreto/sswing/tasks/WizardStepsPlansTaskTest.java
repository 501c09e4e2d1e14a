/*
 * Signs in as the premium test user and opens MainActivity. It then checks that the payment wizard
 * lands in the repository's plans LiveData with the expected default plan, two plans and a
 * bank-transfer pay option.
 */
package com.norreto.sswing.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sswing.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class WizardStepsPlansTaskTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    @Test
    public void mainScreenFetchesTheSignedInUsersPaymentWizard() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        AtomicReference<WizardStepsPlans> stored = new AtomicReference<>();
        // observeForever keeps the LiveData active without a lifecycle owner, and the
        // AtomicReference carries the value set on the main thread to the assertions.
        AppTest.app().getRepository().getPlans().observeForever(stored::set);
        // setup drives the activity through create, start and resume; the wizard comes later, so
        // the check below polls the looper for up to about 10 s.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The wizard the server sends is stored for the payment screens: its plans, pay options and the user's invoices.
        assertTrue(AppTest.idleUntil(() -> stored.get() != null && stored.get().getPayments() != null));
        assertEquals("plan_monthly", stored.get().defaultPlanId);
        assertEquals(2, stored.get().availablePlans.size());
        assertTrue(stored.get().findPayOptionByType("bank_transfer") != null);
    }
}
