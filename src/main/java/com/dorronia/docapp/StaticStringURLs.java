package com.dorronia.docapp;

public
class StaticStringURLs {

    //webservices
    public static String baseUrl = "http://appserver.example/docapp3/";
    public static String baseUrl1 = "http://appserver.example/docapp4/";
    public static String baseImageUrl = "http://appserver.example/docapp3/UserImages/";


    // googleplay
    public static String googleplay = "https://play.google.com/store/apps/details?id=";

    public static String sendMailUrl = baseUrl + (new String("iSendMail.aspx"));
    public static String sendQuestionsMailUrl = baseUrl + (new String("iMailQuestionnaire.aspx"));

    public static String mDoctorDetailsURL = baseUrl + (new String("iDoctorDetails.aspx?id="));
    public static String mDoctorDetailsURLFile = (new String("iDoctorDetails.aspx"));

    public static String mDoctorDetailsURLlang = baseUrl + (new String("iDoctorDetailsMLang.aspx?id="));

    public static final String BannerAdsAPI = baseUrl + (new String("iSplashAd.aspx?id="));

    public static String mMissionURL = baseUrl + (new String("iMission.aspx?id="));
    public static String mMissionURLFile = (new String("iMission.aspx"));

    public static String mMissionURLlang = baseUrl + (new String("iMissionMLang.aspx?id="));

    public static String mHistoryURL = baseUrl + (new String("iHistory.aspx?id="));
    public static String mHistoryURLFile = (new String("iHistory.aspx"));

    public static String mHistoryURLlang = baseUrl + (new String("iHistoryMLang.aspx?id="));

    public static String mAboutUsURL = baseUrl + (new String("iAboutUs.aspx?id="));
    public static String mAboutUsURLFile = (new String("iAboutUs.aspx"));

    public static String mAboutUsURLlang = baseUrl + (new String("iAboutUsMLang.aspx?id="));

    public static String mStaffListURL = baseUrl + (new String("iAllStaff.aspx?id="));
    public static String mStaffListURLFile = (new String("iAllStaff.aspx"));

    public static String mStaffListURLlang = baseUrl + (new String("iAllStaffMLang.aspx?id="));

    public static String mLocationAndPhoneURL = baseUrl + (new String("iLocations.aspx?id="));
    public static String mLocationAndPhoneURLFile = (new String("iLocations.aspx"));

    public static String mLocationAndPhoneURLlang = baseUrl + (new String("iLocations.aspx?id="));

    public static String mResearchURL = baseUrl + (new String("iResearch.aspx?id="));
    public static String mResearchURLFile = (new String("iResearch.aspx"));

    public static String mResearchURLlang = baseUrl + (new String("iResearchMLang.aspx?id="));

    public static String mStudyURL = baseUrl + (new String("iStudies.aspx?id="));
    public static String mStudyURLFile = (new String("iStudies.aspx"));

    public static String mStudyURLlang = baseUrl + (new String("iStudiesMLang.aspx?id="));

    public static String mNewsURL = baseUrl + (new String("iNews.aspx?id="));
    public static String mNewsURLFile = (new String("iNews.aspx"));

    public static String mNewsURLlang = baseUrl + (new String("iNewsMLang.aspx?id="));

    public static String mDataCheck = baseUrl + (new String("iDataCheck.aspx?id="));
    public static String mDataCheckFile = (new String("iDataCheck.aspx"));

    public static String mDataChecklang = baseUrl + (new String("iDataCheckMLang.aspx?id="));

    public static String mWebLinksURL = baseUrl + (new String("iWebLinks.aspx?id="));
    public static String mWebLinkURLFile = (new String("iWebLinks.aspx"));

    public static String mInfoIconURL = baseUrl + (new String("iNewIcon.aspx?id=2&dr="));
    public static String mInfoIconURLFile = (new String("iNewIcon.aspx"));

    public static String mInfoItemURL = baseUrl + (new String("iInfoItem.aspx?id="));
    public static String mInfoItemURLFile = (new String("iInfoItem.aspx"));

    public static String mPEducationURL = baseUrl + (new String("iPatientEducation.aspx?id="));
    public static String mPEducationURLFile = (new String("iPatientEducation.aspx"));

    public static String mPEducationURLlang = baseUrl + (new String("iPatientEducationMLang.aspx?id="));

    public static String mPEducationpdfURL = baseUrl + (new String("iPatientEducationPractice.aspx?id="));

    public static String mPEchovideosURL = baseUrl + (new String("iEchoVideos.aspx?id="));
    public static String mSecuredEduVideosURL = baseUrl + (new String("iVideosSecured.aspx?id="));

    public static String mServicesURL = baseUrl + (new String("iServicesOffered.aspx?id="));
    public static String mServicesURLFile = (new String("iServicesOffered.aspx"));

    public static String mServicesURLlang = baseUrl + (new String("iServicesOfferedMLang.aspx?id="));

    public static String mAccInsuranceURL = baseUrl + (new String("iInsurancePlans.aspx?id="));
    public static String mAccInsuranceURLFile = (new String("iInsurancePlans.aspx"));

    public static String mAccInsuranceURLlang = baseUrl + (new String("iInsurancePlansMLang.aspx?id="));

    public static String mTesimonialsURL = baseUrl + (new String("iTestimonials.aspx?id="));
    public static String mTesimonialsURLFile = (new String("iTestimonials.aspx"));

    public static String mTesimonialsURLlang = baseUrl + (new String("iTestimonialsMLang.aspx?id="));

    public static String mEduVideosURL = baseUrl + (new String("iVideos.aspx?id="));
    public static String mEduVideosURLFile = (new String("iVideos.aspx"));

    public static String mPSecuredEducationURL = baseUrl + (new String("iPatientEducationSecured.aspx?id="));

    public static String mPSecuredEducationURLlang = baseUrl + (new String("iPatientEducationSecuredMLang.aspx?id="));

    public static String mYouTubeURL = baseUrl + (new String("iYouTube.aspx?id="));
    public static String mouTubeURLFile = (new String("iWebLinks.aspx"));

    public static String mYouTubeURLlang = baseUrl + (new String("iYouTubeMLang.aspx?id="));

    public static String mSocialMediaURL = baseUrl + (new String("iSocialMedia.aspx?id="));
    public static String mSocialLinkURLFile = (new String("iWebLinks.aspx"));

    public static String mSocialMediaURLlang = baseUrl + (new String("iSocialLinkMLang.aspx?id="));

    public static String mPdfFormsURL = baseUrl + (new String("iPdfForms.aspx?id="));
    public static String mClinicalURL = baseUrl + (new String("iclinicaltrials.aspx?id="));

    public static String mPatientIconURL = baseUrl + (new String("iNewIcon.aspx?id=2&dr="));
    public static String mPatientIconURLFile = (new String("iNewIcon.aspx"));

    public static String mPatientItemURL = baseUrl + (new String("iPatientInfo.aspx?id="));
    public static String mPatientItemURLFile = (new String("iPatientInfo.aspx"));

    public static String mPatientLoginURL = baseUrl + (new String("iCheckPassword.aspx?id="));
    public static String mPatientLoginURLFile = (new String("iCheckPassword.aspx?id="));

    public static String mPDFURL = baseUrl + (new String("igetPDF.aspx?id="));

    public static String mSettingsURL = baseUrl + (new String("iAppSettings.aspx?id="));
    public static String mIconURL = baseUrl + (new String("iNewIcon.aspx?id="));

    public static String PatientCustomItems = baseUrl + (new String("iPatientCustomItems.aspx?id="));
    public static String PatientCustomItemsMLang = baseUrl + (new String("iPatientCustomItemsMLang.aspx?id="));

    public static String PracticeCustomItems = baseUrl + (new String("iPracticeCustomItems.aspx?id="));
    public static String PracticeCustomItemsMLang = baseUrl + (new String("iPracticeCustomItemsMLang.aspx?id="));

    public static String ServiceCustomItems = baseUrl + (new String("iServiceCustomItems.aspx?id="));
    public static String ServiceCustomItemsMLang = baseUrl + (new String("iServiceCustomItemsMLang.aspx?id="));


    public static String PatientInfo = baseUrl + (new String("iPatientInfo.aspx?id="));
    public static String PatientInfoMLang = baseUrl + (new String("iPatientInfoMLang.aspx?id="));

    public static String mQuestionaire = baseUrl + (new String("iQuestionnaire.aspx?id="));
    public static String mQuestionaireLang = baseUrl + (new String("iQuestionnaireMLang.aspx?id="));

    public static String mDownloadDir = "/sdcard/com.dorronia."+StaticData.varAppName;

    public static String mNetworkCheck = "http://appserver.example/EHB1245/Scripts/NetworkReachability.php";
}
