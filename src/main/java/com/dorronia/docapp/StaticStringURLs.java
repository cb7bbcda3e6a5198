/*
 * Holds the server endpoints and related strings the app uses, as public static fields built once
 * when the class is first initialised. Most entries join baseUrl with a page name and end in an
 * open query parameter, so callers append an id to form a request. The paired ...File fields keep
 * only the page name, and the ...lang fields point to the multi-language page variant. Every field
 * except BannerAdsAPI is a plain non-final static, so reassigning baseUrl later does not rebuild
 * strings already concatenated from it.
 */
package com.dorronia.docapp;

public
class StaticStringURLs {

    //webservices
    public static String baseUrl = "http://appserver.example/docapp3/";
    /**
     * A second base address that none of the URLs below is built from, so changing it affects only
     * code that reads baseUrl1 directly.
     */
    public static String baseUrl1 = "http://appserver.example/docapp4/";
    /**
     * Its folder part is written out in full rather than concatenated from baseUrl, so reassigning
     * baseUrl does not move it.
     */
    public static String baseImageUrl = "http://appserver.example/docapp3/UserImages/";


    // googleplay
    public static String googleplay = "https://play.google.com/store/apps/details?id=";

    /**
     * Static initialisers run in textual order, and a simple-name forward reference in an
     * initialiser does not compile, so baseUrl must stay declared above every field that
     * concatenates it.
     */
    public static String sendMailUrl = baseUrl + "iSendMail.aspx";
    public static String sendQuestionsMailUrl = baseUrl + "iMailQuestionnaire.aspx";

    public static String mDoctorDetailsURL = baseUrl + "iDoctorDetails.aspx?id=";
    /**
     * Holds the page name alone, with neither base address nor query string, unlike the full URL
     * above it.
     */
    public static String mDoctorDetailsURLFile = "iDoctorDetails.aspx";

    public static String mDoctorDetailsURLlang = baseUrl + "iDoctorDetailsMLang.aspx?id=";

    /**
     * The only final entry: its value is fixed at initialisation and cannot be reassigned by other
     * code, while its neighbours can be.
     */
    public static final String BannerAdsAPI = baseUrl + "iSplashAd.aspx?id=";

    public static String mMissionURL = baseUrl + "iMission.aspx?id=";
    public static String mMissionURLFile = "iMission.aspx";

    public static String mMissionURLlang = baseUrl + "iMissionMLang.aspx?id=";

    public static String mHistoryURL = baseUrl + "iHistory.aspx?id=";
    public static String mHistoryURLFile = "iHistory.aspx";

    public static String mHistoryURLlang = baseUrl + "iHistoryMLang.aspx?id=";

    public static String mAboutUsURL = baseUrl + "iAboutUs.aspx?id=";
    public static String mAboutUsURLFile = "iAboutUs.aspx";

    public static String mAboutUsURLlang = baseUrl + "iAboutUsMLang.aspx?id=";

    public static String mStaffListURL = baseUrl + "iAllStaff.aspx?id=";
    public static String mStaffListURLFile = "iAllStaff.aspx";

    public static String mStaffListURLlang = baseUrl + "iAllStaffMLang.aspx?id=";

    public static String mLocationAndPhoneURL = baseUrl + "iLocations.aspx?id=";
    public static String mLocationAndPhoneURLFile = "iLocations.aspx";

    public static String mLocationAndPhoneURLlang = baseUrl + "iLocations.aspx?id=";

    public static String mResearchURL = baseUrl + "iResearch.aspx?id=";
    public static String mResearchURLFile = "iResearch.aspx";

    public static String mResearchURLlang = baseUrl + "iResearchMLang.aspx?id=";

    public static String mStudyURL = baseUrl + "iStudies.aspx?id=";
    public static String mStudyURLFile = "iStudies.aspx";

    public static String mStudyURLlang = baseUrl + "iStudiesMLang.aspx?id=";

    public static String mNewsURL = baseUrl + "iNews.aspx?id=";
    public static String mNewsURLFile = "iNews.aspx";

    public static String mNewsURLlang = baseUrl + "iNewsMLang.aspx?id=";

    public static String mDataCheck = baseUrl + "iDataCheck.aspx?id=";
    public static String mDataCheckFile = "iDataCheck.aspx";

    public static String mDataChecklang = baseUrl + "iDataCheckMLang.aspx?id=";

    public static String mWebLinksURL = baseUrl + "iWebLinks.aspx?id=";
    public static String mWebLinkURLFile = "iWebLinks.aspx";

    /**
     * Already carries a fixed id of 2 and an open dr parameter, so the caller appends the dr value
     * rather than an id; mPatientIconURL below is built from the same text.
     */
    public static String mInfoIconURL = baseUrl + "iNewIcon.aspx?id=2&dr=";
    public static String mInfoIconURLFile = "iNewIcon.aspx";

    public static String mInfoItemURL = baseUrl + "iInfoItem.aspx?id=";
    public static String mInfoItemURLFile = "iInfoItem.aspx";

    public static String mPEducationURL = baseUrl + "iPatientEducation.aspx?id=";
    public static String mPEducationURLFile = "iPatientEducation.aspx";

    public static String mPEducationURLlang = baseUrl + "iPatientEducationMLang.aspx?id=";

    public static String mPEducationpdfURL = baseUrl + "iPatientEducationPractice.aspx?id=";

    public static String mPEchovideosURL = baseUrl + "iEchoVideos.aspx?id=";
    public static String mSecuredEduVideosURL = baseUrl + "iVideosSecured.aspx?id=";

    public static String mServicesURL = baseUrl + "iServicesOffered.aspx?id=";
    public static String mServicesURLFile = "iServicesOffered.aspx";

    public static String mServicesURLlang = baseUrl + "iServicesOfferedMLang.aspx?id=";

    public static String mAccInsuranceURL = baseUrl + "iInsurancePlans.aspx?id=";
    public static String mAccInsuranceURLFile = "iInsurancePlans.aspx";

    public static String mAccInsuranceURLlang = baseUrl + "iInsurancePlansMLang.aspx?id=";

    public static String mTesimonialsURL = baseUrl + "iTestimonials.aspx?id=";
    public static String mTesimonialsURLFile = "iTestimonials.aspx";

    public static String mTesimonialsURLlang = baseUrl + "iTestimonialsMLang.aspx?id=";

    public static String mEduVideosURL = baseUrl + "iVideos.aspx?id=";
    public static String mEduVideosURLFile = "iVideos.aspx";

    public static String mPSecuredEducationURL = baseUrl + "iPatientEducationSecured.aspx?id=";

    public static String mPSecuredEducationURLlang = baseUrl + "iPatientEducationSecuredMLang.aspx?id=";

    public static String mYouTubeURL = baseUrl + "iYouTube.aspx?id=";
    public static String mouTubeURLFile = "iWebLinks.aspx";

    public static String mYouTubeURLlang = baseUrl + "iYouTubeMLang.aspx?id=";

    public static String mSocialMediaURL = baseUrl + "iSocialMedia.aspx?id=";
    public static String mSocialLinkURLFile = "iWebLinks.aspx";

    public static String mSocialMediaURLlang = baseUrl + "iSocialLinkMLang.aspx?id=";

    public static String mPdfFormsURL = baseUrl + "iPdfForms.aspx?id=";
    public static String mClinicalURL = baseUrl + "iclinicaltrials.aspx?id=";

    public static String mPatientIconURL = baseUrl + "iNewIcon.aspx?id=2&dr=";
    public static String mPatientIconURLFile = "iNewIcon.aspx";

    public static String mPatientItemURL = baseUrl + "iPatientInfo.aspx?id=";
    public static String mPatientItemURLFile = "iPatientInfo.aspx";

    public static String mPatientLoginURL = baseUrl + "iCheckPassword.aspx?id=";
    public static String mPatientLoginURLFile = "iCheckPassword.aspx?id=";

    public static String mPDFURL = baseUrl + "igetPDF.aspx?id=";

    public static String mSettingsURL = baseUrl + "iAppSettings.aspx?id=";
    /**
     * Same page as mInfoIconURL, but with the id parameter left open for the caller to fill.
     */
    public static String mIconURL = baseUrl + "iNewIcon.aspx?id=";

    public static String PatientCustomItems = baseUrl + "iPatientCustomItems.aspx?id=";
    public static String PatientCustomItemsMLang = baseUrl + "iPatientCustomItemsMLang.aspx?id=";

    public static String PracticeCustomItems = baseUrl + "iPracticeCustomItems.aspx?id=";
    public static String PracticeCustomItemsMLang = baseUrl + "iPracticeCustomItemsMLang.aspx?id=";

    public static String ServiceCustomItems = baseUrl + "iServiceCustomItems.aspx?id=";
    public static String ServiceCustomItemsMLang = baseUrl + "iServiceCustomItemsMLang.aspx?id=";


    public static String PatientInfo = baseUrl + "iPatientInfo.aspx?id=";
    public static String PatientInfoMLang = baseUrl + "iPatientInfoMLang.aspx?id=";

    public static String mQuestionaire = baseUrl + "iQuestionnaire.aspx?id=";
    public static String mQuestionaireLang = baseUrl + "iQuestionnaireMLang.aspx?id=";

    /**
     * Concatenated with StaticData.varAppName when this class initialises, so the value read at
     * that moment is kept even if varAppName changes later; a null varAppName at that point makes
     * the path end in "null".
     */
    public static String mDownloadDir = "/sdcard/com.dorronia."+StaticData.varAppName;

    /**
     * Written out in full rather than built from baseUrl, so it is unaffected by changes to the
     * base fields.
     */
    public static String mNetworkCheck = "http://appserver.example/EHB1245/Scripts/NetworkReachability.php";
}
