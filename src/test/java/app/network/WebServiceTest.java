package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    @Test
    public void soapCallReturnsTheOperationResultFromTheServer() throws Exception {
        SoapResult result = WebService.getSiblingAccounts(RuntimeEnvironment.getApplication(), 1001, 501);

        JSONArray siblings = new JSONArray(result.getProperty("Get_Student_SiblingAccountsResult").toString());
        assertEquals(2, siblings.length());
        assertEquals("Asha Rao", siblings.getJSONObject(0).getString("FullName"));
        assertEquals("http://127.0.0.1:8089/files/student1.png", siblings.getJSONObject(0).getString("PhotoUpload"));
        assertFalse(result.hasProperty("Error"));
    }

    @Test
    public void failedOperationAnswersWithAnErrorAndNoResult() throws Exception {
        SoapResult result = WebService.getSiblingAccounts(RuntimeEnvironment.getApplication(), 1001, 999);

        assertTrue(result.hasProperty("Error"));
        assertNull(result.getProperty("Get_Student_SiblingAccountsResult"));
    }
}
