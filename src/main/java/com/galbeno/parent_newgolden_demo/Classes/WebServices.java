/*
 * Holds the absolute web-service and image-folder URLs the parent app calls, as public mutable
 * static strings. Three update-check URLs come from a fixed host. All the others are built once,
 * when the class first loads, from the "appurl" value in the default SharedPreferences. Creating
 * an instance with a new base URL overwrites those statics in place, so code that reads the fields
 * afterwards gets the new host. The object itself keeps no state and is only useful for that side
 * effect.
 */
package com.galbeno.parent_newgolden_demo.Classes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WebServices {
    /**
     * Fixed host for the update and school-code lookups. The three URLs below copy its value once,
     * so reassigning UpdateURL later does not change them.
     */
    public static String UpdateURL = "https://school.example/portal/Android_Webservices/";

    /**
     * Relative path of the exam module, appended after BASE_URL in the static initializers only.
     * The constructor writes the same path as a literal, so changing this field affects only the
     * class-load values.
     */
    public static String EXAM_SUB_URL = "Android_Webservices/ExamModule/";

    /**
     * Relative path of the video module; both the static GET_VIDEO and the constructor read this
     * field, so a changed value takes effect on the next constructor call.
     */
    public static String VIDEO_URL = "Android_Webservices/VideoLecture/";

    /**
     * Relative path of the parent scripts. It is declared above every parent endpoint so that it
     * is already set when their initializers concatenate it.
     */
    public static String SUB_URL = "Android_Webservices/Parent/";
    /**
     * The constructor never touches this or the next two fields. They always point at the fixed
     * UpdateURL host, whatever appurl a school uses.
     */
    public static String URL_CHECK_UPDATEAvail = UpdateURL + "isUpdateAvail.php";
    public static String URL_GETAPPURL = UpdateURL + "getAppurl.php";
    public static String URL_GETSChoolCode = UpdateURL + "getSchoolCode.php";
    /**
     * Runs during static initialization, the first time any WebServices field is touched.
     * MyApplication.getInstance() must already return a usable Context by then.
     */
    static SharedPreferences preferences  = PreferenceManager.getDefaultSharedPreferences( MyApplication.getInstance());
    /**
     * The base read at class load. If no "appurl" is stored yet, the default is used and every URL
     * built below lacks a host until the constructor is called. BASE_URL itself is never
     * reassigned, so it keeps this first value. Parts are joined with no separator, so the stored
     * base must end with a slash: base "X/" gives "X/images/students/".
     */
    public static String BASE_URL = preferences.getString("appurl","");
    /**
     * Image folder prefixes; callers append a file name to these to fetch a picture.
     */
    public static String VideoImageUrl = BASE_URL + "school_video/video_image/";

    public static String ChildImageUrl = BASE_URL + "images/students/";      //Child profile image Url
    public static String EventImageUrl = BASE_URL + "images/events/";

    public static String teacherEventImageUrl = BASE_URL + "Android_Webservices/Teacher/event_images/";
    public static String assignmentImgUrl = BASE_URL+ "Android_Webservices/Teacher/assignment_images/";
    public static String teacherNoticeImageUrl = BASE_URL + "Android_Webservices/Teacher/notice_images/";
    public static String teacherActivityImageUrl = BASE_URL + "Android_Webservices/Teacher/activity_images/";
    public static String schoolNoticeImageUrl = BASE_URL + "Android_Webservices/SchoolMangment/notice_images/";
    public static String schoolEventImageUrl = BASE_URL + "Android_Webservices/SchoolMangment/event_images/";
    public static String teacherImageUrl = BASE_URL + "images/teachers/";

    /**
     * Parent endpoints follow one pattern, BASE_URL + SUB_URL + script name. For base "X/" this
     * gives "X/Android_Webservices/Parent/parentlogin.php".
     */
    public static String ParentLogin = BASE_URL + SUB_URL + "parentlogin.php";          //Parent login Url
    public static String GenerateOtp =BASE_URL + SUB_URL + "generateOtp.php";
    public static String UpdateFireabseToken = BASE_URL + SUB_URL + "updateFirebaseID.php";   //Firebase id insertion Url
    public static String UpdateFireabseTokenNew = BASE_URL + SUB_URL + "updateFirebaseIDNew.php";
    public static String UpdateFireabseTokenIfNull = BASE_URL + SUB_URL + "updateFirebaseIDIfNull.php";
    public static String deleteFirebaseTokenFromWeb = BASE_URL + SUB_URL + "deleteFirebaseTokenFromWeb.php";  //Firebase id deletion Url
    public static String Update_Parent_Profile = BASE_URL + SUB_URL + "updateparentprofile.php";  //Parent update profile Url
    public static String Get_Driver_Details = BASE_URL + SUB_URL + "getdriverdetails.php";     //Get Bus driver Details
    public static String getCurrentBusLocation = BASE_URL + SUB_URL + "getCurrentBusLocation.php";  //Get Bus current Loation
    public static String getAssignmentDetails = BASE_URL + SUB_URL + "getAssignmentDetails.php";    //Get Homework Details
    public static String getAssignmentDetailspdf = BASE_URL + SUB_URL + "getAssignmentDetailspdf.php";    //Get Homework pdf Details
    public static String getVideoDetailspdf = BASE_URL + SUB_URL + "getVideoDetailspdf.php";
    public static String getNoticeDetails = BASE_URL + SUB_URL + "getNoticeDetails.php";                //Get Notice Details
    public static String getActivityDetails = BASE_URL + SUB_URL + "getDailyActivityDetails.php";       //Get Daily Activity details
    public static String updateActivityCount = BASE_URL + SUB_URL + "updateActivityCount.php";
    public static String getSchoolNoticeDetails = BASE_URL + SUB_URL + "getSchoolNoticeDetails.php";

    public static String getAttendance = BASE_URL + SUB_URL + "getAttendance.php";

    /**
     * Bus attendance is split by trip direction, with one script for the morning ride and one for
     * the return ride.
     */
    public static String getBusAttendanceHomeToSchool = BASE_URL + SUB_URL + "getBusAttendanceHomeToSchool.php";
    public static String getBusAttendanceSchoolToHome = BASE_URL + SUB_URL + "getBusAttendanceSchoolToHome.php";

    public static String getEvents = BASE_URL + SUB_URL + "getEvents.php";
    public static String getSchoolCalendar = BASE_URL + SUB_URL + "getSchoolCalendar.php";
    public static String getLiveMeeting = BASE_URL + SUB_URL + "getLiveMeeting.php";
    public static String getTeacherEvents = BASE_URL + SUB_URL + "getTeacherEvents.php";
    public static String getClassReport = BASE_URL + SUB_URL + "getClassReport.php";
    public static String getFeesDetail = BASE_URL + SUB_URL + "getFeesDetail.php";
    public static String getNotifications = BASE_URL + SUB_URL + "getNotifications.php";             //Get Notifications
    public static String getTeacherMessages = BASE_URL + SUB_URL + "getTeacherMessages.php";       //Get Teacher messages
    public static String sendParentMessage = BASE_URL + SUB_URL + "sendParentMessage.php";
    public static String student_video_view = BASE_URL + SUB_URL + "studentvideoview.php";
    public static String student_assignment_view = BASE_URL + SUB_URL + "studentassignmentview.php";
    public static String student_answersheet =BASE_URL + SUB_URL + "studentanswersheet.php";
    public static String student_answersheet_new =BASE_URL + SUB_URL + "studentanswersheetnew.php";
    public static String student_answersheet_latest =BASE_URL + SUB_URL + "studentanswersheetlatest.php";
    public static String student_notice_view =BASE_URL + SUB_URL + "studentnoticeview.php";
    public static String student_meeting_view =BASE_URL + SUB_URL + "studentmeetingview.php";
    public static String getNotificationSettings =BASE_URL + SUB_URL + "getNotificationSettings.php";
    public static String setNotificationSettings = BASE_URL + SUB_URL + "setNotificationSettings.php";


    public static String getTeacherList = BASE_URL + SUB_URL + "getTeacherList.php";
    public static String getExamTimeTable = BASE_URL + SUB_URL + "getExamTimeTable.php";
    public static String getExamResult = BASE_URL + SUB_URL + "getExamResult.php";
    public static String getExamNames = BASE_URL + SUB_URL + "getExamNames.php";
    public static String getVacations = BASE_URL + SUB_URL + "getVacations.php";
    public static String getChildDetails=BASE_URL + SUB_URL + "getChildDetails.php";
    public static String getTestDetails = BASE_URL + SUB_URL + "getTestDetails.php";
    public static String getParentPassword = BASE_URL + SUB_URL + "getParentPassword.php";
    public static String changePasswrod = BASE_URL + SUB_URL + "changePasswrod.php";
    public static String setComplaint = BASE_URL + SUB_URL + "setComplaint.php";
    public static String getSubject= BASE_URL + SUB_URL + "getSubject.php";

    public static String getReply=BASE_URL+SUB_URL+"getReplyMsg.php";


    /**
     * Online-exam endpoints use EXAM_SUB_URL instead of SUB_URL, so they live beside the parent
     * folder, not inside it.
     */
    public static String GET_ONLINEEXAM = BASE_URL + EXAM_SUB_URL + "getOnlineExamList.php";

    public static String GET_ONLINEEXAM_QUES = BASE_URL + EXAM_SUB_URL + "getOnlineExamQues.php";

    public static String SET_UPLOAD_DATA = BASE_URL + EXAM_SUB_URL + "setUserMarksData.php";

    public static String GET_USERANDDARA = BASE_URL + EXAM_SUB_URL + "getExamUserData.php";

    public static String GET_SOLUTIONDATA = BASE_URL + EXAM_SUB_URL + "getExamSolution.php";

    /**
     * Video listing is built from VIDEO_URL, a third sibling path under the base.
     */
    public static String GET_VIDEO = BASE_URL + VIDEO_URL + "select_videos.php";

    /**
     * Rebuilds every base-dependent static from appurl; call it once the school's base URL is
     * known. Any URL string a caller copied before this call keeps the old host. BASE_URL and the
     * three update-check URLs are left unchanged. A null appurl would, by Java string
     * concatenation, give URLs that start with the text "null".
     */
    public WebServices(String appurl) {
        // Reset before the parent endpoints below read it, so they always get this path even if
        // SUB_URL was reassigned elsewhere.
        SUB_URL = "Android_Webservices/Parent/";
        // Image folder prefixes are rebuilt first. None of them reads another field that is
        // assigned in this constructor, so their order does not matter.
        VideoImageUrl = appurl + "school_video/video_image/";
        ChildImageUrl = appurl + "images/students/";      //Child profile image Url
        EventImageUrl = appurl + "images/events/";
        teacherEventImageUrl = appurl + "Android_Webservices/Teacher/event_images/";
        assignmentImgUrl = appurl+ "Android_Webservices/Teacher/assignment_images/";
        teacherNoticeImageUrl = appurl + "Android_Webservices/Teacher/notice_images/";
        teacherActivityImageUrl = appurl + "Android_Webservices/Teacher/activity_images/";

        teacherImageUrl = appurl + "images/teachers/";
        // Each parent endpoint here matches its static initializer above with appurl in place of
        // BASE_URL. A new script needs a line in both places, or it keeps the class-load host
        // after this constructor runs.
        ParentLogin = appurl + SUB_URL + "parentlogin.php";          //Parent login Url
        GenerateOtp =appurl + SUB_URL + "generateOtp.php";
        UpdateFireabseToken = appurl + SUB_URL + "updateFirebaseID.php";   //Firebase id insertion Url
        UpdateFireabseTokenNew = appurl + SUB_URL + "updateFirebaseIDNew.php";
        UpdateFireabseTokenIfNull = appurl + SUB_URL + "updateFirebaseIDIfNull.php";
        deleteFirebaseTokenFromWeb = appurl + SUB_URL + "deleteFirebaseTokenFromWeb.php";  //Firebase id deletion Url
        Update_Parent_Profile = appurl + SUB_URL + "updateparentprofile.php";  //Parent update profile Url
        Get_Driver_Details = appurl + SUB_URL + "getdriverdetails.php";     //Get Bus driver Details
        getCurrentBusLocation = appurl + SUB_URL + "getCurrentBusLocation.php";  //Get Bus current Loation
        getAssignmentDetails = appurl + SUB_URL + "getAssignmentDetails.php";    //Get Homework Details
        getAssignmentDetailspdf = appurl + SUB_URL + "getAssignmentDetailspdf.php";
        getVideoDetailspdf = appurl + SUB_URL + "getVideoDetailspdf.php";
        getNoticeDetails = appurl + SUB_URL + "getNoticeDetails.php";                //Get Notice Details
        getActivityDetails = appurl + SUB_URL + "getDailyActivityDetails.php";       //Get Daily Activity details
        updateActivityCount = appurl + SUB_URL + "updateActivityCount.php";
        getSchoolNoticeDetails = appurl + SUB_URL + "getSchoolNoticeDetails.php";

        // Attendance and the scripts that follow repeat the same pattern. Their order among
        // themselves is free, because each reads only appurl and SUB_URL.
        getAttendance = appurl + SUB_URL + "getAttendance.php";

        getBusAttendanceHomeToSchool = appurl + SUB_URL + "getBusAttendanceHomeToSchool.php";
        getBusAttendanceSchoolToHome = appurl + SUB_URL + "getBusAttendanceSchoolToHome.php";

        getEvents = appurl + SUB_URL + "getEvents.php";
        getSchoolCalendar = appurl + SUB_URL + "getSchoolCalendar.php";
        getLiveMeeting = appurl + SUB_URL + "getLiveMeeting.php";
        getTeacherEvents = appurl + SUB_URL + "getTeacherEvents.php";
        getClassReport = appurl + SUB_URL + "getClassReport.php";
        getFeesDetail = appurl + SUB_URL + "getFeesDetail.php";
        getNotifications = appurl + SUB_URL + "getNotifications.php";             //Get Notifications
        getTeacherMessages = appurl + SUB_URL + "getTeacherMessages.php";       //Get Teacher messages
        sendParentMessage = appurl + SUB_URL + "sendParentMessage.php";
        student_video_view = appurl + SUB_URL + "studentvideoview.php";
        student_assignment_view = appurl + SUB_URL + "studentassignmentview.php";
        // Three answer-sheet scripts are kept as separate fields, so callers pick the exact
        // endpoint they post to.
        student_answersheet = appurl + SUB_URL + "studentanswersheet.php";
        student_answersheet_new = appurl + SUB_URL + "studentanswersheetnew.php";
        student_answersheet_latest = appurl + SUB_URL + "studentanswersheetlatest.php";
        student_notice_view = appurl + SUB_URL + "studentnoticeview.php";
        student_meeting_view = appurl + SUB_URL + "studentmeetingview.php";
        getNotificationSettings = appurl + SUB_URL + "getNotificationSettings.php";
        setNotificationSettings = appurl + SUB_URL + "setNotificationSettings.php";


        getTeacherList = appurl + SUB_URL + "getTeacherList.php";
        getExamTimeTable = appurl + SUB_URL + "getExamTimeTable.php";
        getExamResult = appurl + SUB_URL + "getExamResult.php";
        getExamNames = appurl + SUB_URL + "getExamNames.php";
        getVacations = appurl + SUB_URL + "getVacations.php";
        getChildDetails = appurl + SUB_URL + "getChildDetails.php";
        getTestDetails = appurl + SUB_URL + "getTestDetails.php";
        getParentPassword = appurl + SUB_URL + "getParentPassword.php";
        changePasswrod = appurl + SUB_URL + "changePasswrod.php";
        setComplaint = appurl + SUB_URL + "setComplaint.php";
        getSubject = appurl + SUB_URL + "getSubject.php";
        // The school-management image folders are rebuilt here, after the parent endpoints. They
        // sit outside SUB_URL, directly under appurl.
        schoolNoticeImageUrl = appurl + "Android_Webservices/SchoolMangment/notice_images/";
        schoolEventImageUrl = appurl + "Android_Webservices/SchoolMangment/event_images/";
        getReply = appurl + SUB_URL + "getReplyMsg.php";
        // Exam endpoints spell out the module path as a literal here instead of reading
        // EXAM_SUB_URL. The result equals the static value only while that field keeps its initial
        // path.
        GET_ONLINEEXAM = appurl + "Android_Webservices/ExamModule/getOnlineExamList.php";

        GET_ONLINEEXAM_QUES = appurl + "Android_Webservices/ExamModule/getOnlineExamQues.php";

        SET_UPLOAD_DATA = appurl + "Android_Webservices/ExamModule/setUserMarksData.php";

        GET_USERANDDARA = appurl + "Android_Webservices/ExamModule/getExamUserData.php";

        GET_SOLUTIONDATA = appurl + "Android_Webservices/ExamModule/getExamSolution.php";

        // Unlike the exam lines, this reads VIDEO_URL, so GET_VIDEO follows any change to that
        // field.
        GET_VIDEO = appurl + VIDEO_URL + "select_videos.php";


    }

}
