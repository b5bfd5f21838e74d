package app.api;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** The school server's REST calls, as the app makes them. */
public interface ApiService {

    /** Submits an online assignment's answer (URL-encoded HTML) with its files; the server answers with a Message. */
    @Multipart
    @POST("api/OnlineAssignment/SubmitAnswer")
    Call<JsonObject> submitAnswer(@Part List<MultipartBody.Part> files, @Part("AssignmentID") RequestBody assignmentId,
                                  @Part("QuestionBankQuestionID") RequestBody questionBankQuestionId,
                                  @Part("StudentEnrollmentID") RequestBody studentEnrollmentId, @Part("Answer") RequestBody answer,
                                  @Part("OrganizationID") RequestBody organizationId, @Part("AuthKey") RequestBody authKey);
}
