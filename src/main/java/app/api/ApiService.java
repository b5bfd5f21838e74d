package app.api;

import com.google.gson.JsonObject;

import java.util.List;

import app.model.CoursepackLicense;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** The school server's REST calls, as the app makes them. */
public interface ApiService {

    /** The class's course packs in the learning database, each with the student's licence when subscribed. */
    @GET("api/CoursePacks")
    Call<List<CoursepackLicense>> getCoursePacks(@Query("MasterClassID") int masterClassId,
                                                 @Query("StudentEnrollmentID") int studentEnrollmentId,
                                                 @Query("DBName") String dbName);

    /** Subscribes the student to a course pack at its price (amount plus GST); the answer is the server's message. */
    @FormUrlEncoded
    @POST("api/SubscribeCoursePack")
    Call<String> subscribeCoursePack(@Field("StudentEnrollmentID") int studentEnrollmentId,
                                     @Field("AcademicYearID") int academicYearId,
                                     @Field("MasterClassID") int masterClassId,
                                     @Field("BranchID") int branchId,
                                     @Field("OrganisationID") int organisationId,
                                     @Field("CoursepackID") int coursepackId,
                                     @Field("DBName") String dbName,
                                     @Field("Price") String price,
                                     @Field("Email") String email);

    /** Submits an online assignment's answer (URL-encoded HTML) with its files; the server answers with a Message. */
    @Multipart
    @POST("api/OnlineAssignment/SubmitAnswer")
    Call<JsonObject> submitAnswer(@Part List<MultipartBody.Part> files, @Part("AssignmentID") RequestBody assignmentId,
                                  @Part("QuestionBankQuestionID") RequestBody questionBankQuestionId,
                                  @Part("StudentEnrollmentID") RequestBody studentEnrollmentId, @Part("Answer") RequestBody answer,
                                  @Part("OrganizationID") RequestBody organizationId, @Part("AuthKey") RequestBody authKey);
}
