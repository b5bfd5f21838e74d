package app.network;

import android.content.Context;

import com.dalbenia.chirec.R;

import net.soap.model.SoapResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The school server's SOAP calls. Each one posts a SOAP 1.1 envelope to the service at the
 * server's base URL (string payonline_url) and returns the answer element, whose
 * properties are named after the operation plus "Result" (or "Error" when the server failed).
 * Every call throws on a network or protocol failure; callers catch it and treat a null result as
 * no answer.
 */
public class WebService {

    /**
     * This is both the operation element's namespace and the prefix of SOAPAction, so it must
     * match the namespace the server declares.
     */
    public static final String NAMESPACE = "http://tempuri.org/";
    /**
     * This path is appended straight to payonline_url with no separator, so that string must end
     * with a slash.
     */
    public static final String SERVICE_PATH = "WebService.asmx";
    /** The key that the server's answer upload expects with each submission. */
    public static final String API_KEY = "chirec-online-answers";

    public static SoapResult getSiblingAccounts(Context context, int studentEnrollmentId, int userId) throws Exception {
        return call(context, "Get_Student_SiblingAccounts", "StudentEnrollmentID", studentEnrollmentId, "UserID", userId);
    }

    public static SoapResult removeSiblingAccount(Context context, int mainStudentEnrollmentId, int studentEnrollmentId) throws Exception {
        return call(context, "Remove_Student_SiblingAccount", "MainStudentEnrollmentID", mainStudentEnrollmentId,
                "StudentEnrollmentID", studentEnrollmentId);
    }

    /**
     * The four-argument getLanguages calls the school store operation GET_Language_SchoolStore
     * instead.
     */
    public static SoapResult getLanguages(Context context, int organisationId, int studentEnrollmentId) throws Exception {
        return call(context, "Get_Languages", "OrganisationID", organisationId, "StudentEnrollmentID", studentEnrollmentId);
    }

    public static SoapResult login(Context context, String userName, String password) throws Exception {
        return call(context, "Parent_Login", "UserName", userName, "Password", password);
    }

    public static SoapResult getMobileAppMenuList(Context context, int organisationId, int userTypeId, int branchId, int languageId) throws Exception {
        return call(context, "GetMobileAppMenuList_New", "OrganisationID", organisationId, "UserTypeID", userTypeId,
                "BranchID", branchId, "LanguageID", languageId);
    }

    public static SoapResult getStudentBadgeCounts(Context context, int studentEnrollmentId, int academicYearId, int organisationId) throws Exception {
        return call(context, "GET_StudentBadgeCounts", "StudentEnrollmentID", studentEnrollmentId,
                "AcademicYearID", academicYearId, "OrganisationID", organisationId);
    }

    /** A page of assignments: the newest (both ids 0), those older than olderThanId, or those newer than newerThanId. */
    public static SoapResult getAssignments(Context context, int studentEnrollmentId, long olderThanId, long newerThanId, int academicYearId) throws Exception {
        return call(context, "Parent_get_assignments_byayid", "StudentEnrollmentID", studentEnrollmentId,
                "OlderThanID", olderThanId, "NewerThanID", newerThanId, "AcademicYearID", academicYearId);
    }

    public static SoapResult getAssignmentFilesById(Context context, int assignmentId) throws Exception {
        return call(context, "get_assignmentFilesByID", "AssignmentID", assignmentId);
    }

    /** The student's school store item groups for the academic year. */
    public static SoapResult getSchoolStoreItemGroups(Context context, int organisationId, int branchId, int studentEnrollmentId, int academicYearId) throws Exception {
        return call(context, "GET_SchoolStoreItemGroups", "OrganisationID", organisationId, "BranchID", branchId,
                "StudentEnrollmentID", studentEnrollmentId, "AcademicYearID", academicYearId);
    }

    /** The sub-categories of one store item group with their items and sizes. */
    public static SoapResult getItemsByKit(Context context, int organisationId, int branchId, int studentEnrollmentId, int academicClassId,
                                           int academicYearId, int currentAcademicYearId, int assignedLevel, int itemGroupId) throws Exception {
        return call(context, "GET_SchoolStoreItemsByKit", "OrganisationID", organisationId, "BranchID", branchId,
                "StudentEnrollmentID", studentEnrollmentId, "AcademicClassID", academicClassId, "AcademicYearID", academicYearId,
                "CurrentAcademicYearID", currentAcademicYearId, "AssignedLevel", assignedLevel, "SchoolStoreItemGroupID", itemGroupId);
    }

    /** The store's language types for the class, each with its subjects and the student's choice. */
    public static SoapResult getLanguages(Context context, int organisationId, int studentEnrollmentId, int academicClassId, int academicYearId) throws Exception {
        return call(context, "GET_Language_SchoolStore", "OrganisationID", organisationId, "StudentEnrollmentID", studentEnrollmentId,
                "AcademicClassID", academicClassId, "AcademicYearID", academicYearId);
    }

    /** Saves the student's chosen language subjects (a comma list of subject ids). */
    public static SoapResult updateStudentLanguages(Context context, int studentEnrollmentId, int academicYearId, String subjectIds) throws Exception {
        return call(context, "Update_SchoolStoreStudentLanguages", "StudentEnrollmentID", studentEnrollmentId,
                "AcademicYearID", academicYearId, "SubjectIDs", subjectIds);
    }

    /** The announcements sent to the student, newest first: id, heading and date of each. */
    public static SoapResult getAnnouncements(Context context, int studentEnrollmentId) throws Exception {
        return call(context, "Get_StudentAnnouncements", "StudentEnrollmentID", studentEnrollmentId);
    }

    public static SoapResult getAnnouncementById(Context context, int announcementId, int userId) throws Exception {
        return call(context, "Get_AnnouncementMessageByID", "AnnouncementID", announcementId, "UserID", userId);
    }

    /** The student's conversation groups for the academic year. */
    public static SoapResult getConversationGroups(Context context, String studentEnrollmentId, String academicYearId) throws Exception {
        // The ids are sent as the text given, with no check that they are numbers.
        return call(context, "GET_SchoolConversationGroups", "StudentEnrollmentID", studentEnrollmentId,
                "AcademicYearID", academicYearId);
    }

    public static SoapResult getConversationTopics(Context context, int studentEnrollmentId, int academicYearId, int organisationId, int groupId) throws Exception {
        return call(context, "GET_SchoolConversationTopics", "StudentEnrollmentID", studentEnrollmentId,
                "AcademicYearID", academicYearId, "OrganisationID", organisationId, "GroupID", groupId);
    }

    public static SoapResult getStaffConversationTopics(Context context, int studentEnrollmentId, int academicYearId, int organisationId, int groupId) throws Exception {
        return call(context, "GET_SchoolConversationStaffTopics", "StudentEnrollmentID", studentEnrollmentId,
                "AcademicYearID", academicYearId, "OrganisationID", organisationId, "GroupID", groupId);
    }

    public static SoapResult saveNotificationSettings(Context context, int studentEnrollmentId, int academicYearId, int groupId, int topicId, int enabled) throws Exception {
        return call(context, "SAVE_SchoolConversationNotificationSettings", "StudentEnrollmentID", studentEnrollmentId,
                "AcademicYearID", academicYearId, "GroupID", groupId, "TopicID", topicId, "IsEnabled", enabled);
    }

    public static SoapResult getStudentProfile(Context context, int userId) throws Exception {
        return call(context, "Get_StudentProfile", "UserID", userId);
    }

    /** Saves the parent's email and mobile number on the profile of the user's student. */
    public static SoapResult updateProfile(Context context, int userId, String emailId, String mobileNumber) throws Exception {
        return call(context, "Update_ParentProfile", "UserID", userId, "EmailID", emailId, "MobileNumber", mobileNumber);
    }

    public static SoapResult getAcademicYears(Context context, int studentEnrollmentId) throws Exception {
        return call(context, "Get_Student_AcademicYears", "StudentEnrollmentID", studentEnrollmentId);
    }

    /** The class diary of one day, date as "MM/dd/yyyy". */
    public static SoapResult getStudentDiary(Context context, int userId, int academicYearId, String date) throws Exception {
        return call(context, "Get_StudentDairy", "UserID", userId, "AcademicYearID", academicYearId, "DiaryDate", date);
    }

    public static SoapResult getTimetable(Context context, int studentEnrollmentId, int academicYearId) throws Exception {
        return call(context, "Get_StudentTimeTable_New", "StudentEnrollmentID", studentEnrollmentId, "AcademicYearID", academicYearId);
    }

    public static SoapResult getClassStaff(Context context, int branchSectionId, int academicYearId, int userId) throws Exception {
        return call(context, "GeClassTeacherAndSubjectTeachers", "BranchSectionID", branchSectionId,
                "AcademicYearID", academicYearId, "UserID", userId);
    }

    public static SoapResult getStudentDetailsLearning(Context context, int userId, int academicYearId) throws Exception {
        return call(context, "GetStudentDetails_Learning", "UserID", userId, "AcademicYearID", academicYearId);
    }

    /** The chapter of the student's class in the learning part, with its topics and the student's course packs. */
    public static SoapResult getLearningTopics(Context context, int studentEnrollmentId, int academicYearId) throws Exception {
        return call(context, "GetTopics_Learning", "StudentEnrollmentID", studentEnrollmentId, "AcademicYearID", academicYearId);
    }

    /** One online assignment of the student: its max marks, the student's answers and the question's limits. */
    public static SoapResult getStudentOnlineAssignment(Context context, String studentEnrollmentId, Integer assignmentId, Integer questionBankQuestionId) throws Exception {
        // A null id is sent as the text "null" because every value goes through String.valueOf.
        return call(context, "get_StudentOnlineAssignment", "StudentEnrollmentID", studentEnrollmentId,
                "AssignmentID", assignmentId, "QuestionBankQuestionID", questionBankQuestionId);
    }

    public static SoapResult getOnlineAssignments(Context context, String studentEnrollmentId) throws Exception {
        return call(context, "get_StudentOnlineAssignments", "StudentEnrollmentID", studentEnrollmentId);
    }

    /** Sends the operation with its parameters, given as name and value in turn. */
    static SoapResult call(Context context, String operation, Object... parameters) throws Exception {
        SoapResult request = new SoapResult(NAMESPACE, operation);
        // Parameters come in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // at the last name, and a name that is not a String throws ClassCastException.
        for (int i = 0; i < parameters.length; i += 2) {
            request.addProperty((String) parameters[i], parameters[i + 1]);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                context.getString(R.string.payonline_url) + SERVICE_PATH).openConnection();
        try {
            // The 30000 ms limits apply to connecting and to each read separately. A stalled
            // server throws SocketTimeoutException after 30 s.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            // Without this the connection refuses to open an output stream for the envelope.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", NAMESPACE + operation);
            // The stream is closed before the answer is read, so the whole envelope is sent before
            // getInputStream waits for the response.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(envelope(request).getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, so a SOAP fault, which comes with
            // status 500, reaches the caller as an exception and not as a parsed answer.
            try (InputStream in = connection.getInputStream()) {
                return parseAnswer(in);
            }
        } finally {
            // Runs whether writing or parsing throws, so no connection stays open.
            connection.disconnect();
        }
    }

    /**
     * Each property becomes a child element named after it, inside the operation element, which
     * declares the namespace as the default. A null value is sent as the text "null".
     */
    static String envelope(SoapResult request) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> property : request.getProperties().entrySet()) {
            // Names are inserted unescaped, so they must be valid XML element names. Only the
            // values pass through escape.
            body.append('<').append(property.getKey()).append('>')
                    .append(escape(String.valueOf(property.getValue())))
                    .append("</").append(property.getKey()).append('>');
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + request.getName() + " xmlns=\"" + request.getNamespace() + "\">" + body
                + "</" + request.getName() + "></soap:Body></soap:Envelope>";
    }

    static SoapResult parseAnswer(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getLocalName returns null and the namespace lookups below
        // find nothing.
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(in);
        // The "*" matches Body under any namespace, whatever prefix the server uses.
        Element body = (Element) document.getElementsByTagNameNS("*", "Body").item(0);
        // firstElement skips the whitespace text nodes between tags, so formatted and compact
        // answers parse alike.
        Element answer = firstElement(body.getFirstChild());
        SoapResult result = new SoapResult(answer.getNamespaceURI(), answer.getLocalName());
        // Only direct children of the answer element are read.
        for (Element property = firstElement(answer.getFirstChild()); property != null;
             property = firstElement(property.getNextSibling())) {
            // getTextContent joins the text of all descendants, so a property holding nested
            // elements comes back as their text run together. Every value is a String.
            result.addProperty(property.getLocalName(), property.getTextContent());
        }
        return result;
    }

    /**
     * This returns null when no element is left, which is what ends the property loop.
     */
    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        // The ampersand must be replaced first, or the entities added afterwards would be escaped
        // twice: "a<b" must give "a&lt;b", not "a&amp;lt;b". Quotes are left alone because values
        // only appear as element text.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
