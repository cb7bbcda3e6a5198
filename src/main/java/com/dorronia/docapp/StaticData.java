/*
 * Holds app-wide settings and user-facing message texts as public static fields that other classes
 * read directly; there are no methods. SocialMedia, for example, passes varDocId to the icon
 * lookup, gives flurry_id to the Flurry builder and shows ConnError in its toasts. None of the
 * fields is final, so any class can reassign one at run time and every later reader sees the new
 * value.
 */
package com.dorronia.docapp;

/**
 * Has no instance state and serves only as a holder for static fields.
 */
public class StaticData {

	public static String varDoctorName = "Dr. Jane Example, MD, MPH, MBA";
	public static String varAppName = "Neuro Eye";
	/**
	 * Passed with the network flag to PatientDataHolder.getIconInfo in SocialMedia.downloadData,
	 * so changing it changes which record the icon lookup asks for.
	 */
	public static int varDocId = 170;

	public static int var_TabCount = 5;
	public static int var_InitTabCount = 1;

	/**
	 * Key given to the Flurry session builder in SocialMedia.viewWillAppear each time that screen
	 * appears.
	 */
	public static String flurry_id = "YOUR_FLURRY_API_KEY";
	public static String language_selected = "na";
	/**
	 * Built once at class initialization by appending the package id to
	 * StaticStringURLs.googleplay; reassigning that prefix later does not update this string.
	 */
	public static String my_app_link  = StaticStringURLs.googleplay+"com.example.eyecareapp_170";
	public static String my_app_type = "EyeCare App";
	public static String my_app_type_lang = "EyeCare App";
	
		/**
		 * From here on the fields are plain message texts grouped by the feature that shows them;
		 * most groups pair a prompt for missing input with success, failure and no-network texts.
		 */
		public static String internetnotFound = "Please make sure you are connected to internet and restart application.";
		/**
		 * Toast text that SocialMedia shows both when the grid cannot be built and when a tapped
		 * feature finds the network flag unset.
		 */
		public static String ConnError = "Connection error! Please connect to internet to retrieve download content";
		public static String LocNotFound = "Unable to find user location, Please make sure location services are enabled for the application.";
		public static String XmlError = "Error occured while parsing. Please try again later.";

		public static String enterReqInfo = "Please enter the requested information";
		public static String enterName = "Please provide name";
		public static String enterEmail = "Please provide email";
		public static String enterPhone = "Please provide phone no";
		public static String reqSuccSent = "Request has been successfully sent";
		public static String failToSent = "Sending request failed .Please try again";
		public static String enrNoNetwork = "Please make sure you are connected to internet to send enrollment request";
		public static String deleteAlert = "Are you sure you want to delete?";
		public static String videoNotFound = "Error locating the file! Please remove listing and download again.";

		/**
		 * Some texts here repeat earlier ones word for word, such as fillName and enterName, but
		 * stay separate fields, so changing one leaves the other as it is.
		 */
		public static String fillName = "Please provide name";
		public static String fillEmail = "Please provide email";
		public static String invalidEmailId = "Invalid Email Id. Please try again";
		public static String checkShedule = "Please select appointment schedule";
		public static String checkReShedule = "Please provide appointment reference to reschedule";
		public static String checkCancelShedule = "Please provide appointment reference for cancellation";
		public static String appointSucc = "Appointment request has been successfully sent";
		public static String appointFailed = "Appointment request failed. Please try again";
		public static String appointNoNetwork  = "Please make sure you are connected to internet to send an appointment request";

		/**
		 * Held as the string "1", the same form in which SocialMedia compares its settings flags
		 * with equals.
		 */
		public static String appointRosaTangvalue = "1";
		
		
		public static String checkMediComment = "Please provide additional information regarding medication refill request";
		public static String MediRefillSucc = "Medication refill request has been successfully sent";
		public static String MediRefillFailed = "Medication refill request failed . Please try again";
		public static String medRefillNoNetwork = "Please make sure you are connected to internet to send a medication refill request";

		public static String checkTestComment = "Please provide additional information regarding test result request";
		public static String testResSucc = "Request has been successfully sent";
		public static String TestResFailed = "Request failed! Please try again.";
		public static String QuesResFailed = "Request failed! Please answer all questions.";

		public static String testResNoNetwork = "Please make sure you are connected to internet to send a test result request";

		public static String checkQuetion = "Please provide question text";
		public static String askQuesSucc = "Question has been successfully sent";
		public static String askQuesFailed = "Sending question failed. Please try again";
		public static String askQuesNoNetwork = "Please make sure you are connected to internet to send a query";

		public static String checkRefFriendComment = "Please provide additional information regarding referring a friend request";
		public static String refFriendSucc = "Request has been sent successfully";
		public static String refFriendFailed = "Request failed! Please try again";
		public static String referNoNetwork = "Please make sure you are connected to internet to send a refer someone request";

		public static String checkReqInfo = "Please enter the requested information";
		public static String reqInfoSucc = "Request has been successfully sent";
		public static String reqInfoFailed = "Sending request failed .Please try again";
		public static String reqInfoNoNetwork = "Please make sure you are connected to internet to send an information reques";

		public static String checkRecordComment = "Please provide additional information regarding medical record request";
		public static String recordSucc = "Request has been successfully sent";
		public static String recordFailed = "Sending request failed .Please try again";
		public static String recordsNoNetwork = "Please make sure you are connected to internet to send a medical record request";

		public static String checkBillingComment = "Please provide additional information regarding billing request";
		public static String billingSucc = "Request has been successfully sent";
		public static String billingFailed = "Sending request failed .Please try again";
		public static String billingNoNetwork = "Please make sure you are connected to internet to send a billing request";
		
		
		/**
		 * noteDeleted and logDeleted confirm a local delete, unlike the neighbouring texts that
		 * report the outcome of a sent request.
		 */
		public static String noteDeleted = "Note has been successfully deleted!";
		public static String checkFeedback = "Please provide your feedback";
		public static String feedbackSucc = "Feedback has been successfully sent";
		public static String feedbackFailed = "Sending feedback failed. Please try again";
		public static String feedbackNoNetwork = "Please make sure you are connected to internet to send a feedback";
		
		public static String checkLogData = "Please provide log data to send";
		public static String sendLogSucc = "Log has been successfully sent";
		public static String sendLogFailed = "Sending log failed. Please try again";
		public static String sendLogNoNetwork = "Please make sure you are connected to internet to send a query";
    	public static String logDeleted = "Log has been successfully deleted!";


		

}
