/*
 * Wraps each endpoint of one remote portal in a static method that sends a single HttpRequest and
 * returns whatever that request's getResponse() reports. Most methods put the caller's two session
 * strings into a header list as Cookie and X-CSRF-Token, then append an id to a fixed path for a
 * GET. The POST methods also build a parameter list, and postUsername and login send parameters
 * with no header list at all. Each method writes its request's numeric status into the shared
 * static lastStatusCode, so the caller must read that field right after the call, before any other
 * method here runs and replaces it. An exception from execute is printed and swallowed, and the
 * getters are still read, so failure shows only in the returned value and lastStatusCode.
 */
package network;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiService {

    /**
     * Holds the status code of the most recent request made by any method in this class, as
     * decimal text: a reply of 404 leaves "404" here. It stays null until the first method
     * finishes. It is one static slot shared by every method and every thread, so when two
     * requests run back to back or at the same time, only the later code survives. A caller
     * pairing a result with its status must therefore read this field immediately after the call
     * that produced the result.
     */
    public static String lastStatusCode = null;




    /**
     * Issues a GET to the pull_modules path with id appended as given. An id of "42" makes the URL
     * end in pull_modules/42, and a null id ends it in pull_modules/null, because Java string
     * concatenation renders null as that text. The first argument is sent as the Cookie header
     * value and the second as X-CSRF-Token. Neither is validated or reformatted here, so an empty
     * string is sent as an empty header value.
     */
    public static String pullModules(String sessionName, String sessionId, String id) {

        // The list order fixes the order in which the two pairs reach execute: Cookie first, then
        // X-CSRF-Token. The same order is used by every header-sending method in this class.
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String responseMessage = null;
        String moduleURL = "https://apps.example/portal/pull_modules/" + id;
        // Prints the full request URL to standard output before sending, so the composed path can
        // be checked in the console when a request fails.
        System.out.println("module url " + moduleURL);
        int statusCode;
        String responseText = "";
        HttpRequest moduleRequest = new HttpRequest();
        // A failure inside execute is only printed here; control falls through to the three
        // getters below as if the call had finished. The getters' values after a failed execute
        // depend on HttpRequest, so the caller learns of a failure only from the returned value
        // and lastStatusCode.
        try {
            moduleRequest.execute(HttpRequest.RequestMethod.GET, moduleURL, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = moduleRequest.getMessage();
        responseMessage = moduleRequest.getResponse();
        statusCode = moduleRequest.getResponseCode();
        System.out.println(responseText);

        // Concatenating with an empty string turns the int into its decimal text, so 200 becomes
        // "200". This assignment runs whether or not execute threw, so the field is refreshed on
        // every call.
        lastStatusCode = "" + statusCode;
        return responseMessage;


    }

    /**
     * Sends a GET to the doc_metrics path for id, following the same steps as pullModules. This
     * method does not encode id, so a slash or space inside it goes into the URL exactly as
     * written. An id of "a/b" therefore ends the path in doc_metrics/a/b.
     */
    public static String getDocMetrics(String sessionName, String sessionId, String id) {

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String responseMessage = null;
        String docMetricsURL = "https://apps.example/portal/doc_metrics/" + id;
        System.out.println("doc metrics options url " + docMetricsURL);
        int statusCode;
        String responseText = "";
        // A fresh HttpRequest is created on every call, so no response, message or code carries
        // over from an earlier request.
        HttpRequest moduleRequest = new HttpRequest();
        try {
            moduleRequest.execute(HttpRequest.RequestMethod.GET, docMetricsURL, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = moduleRequest.getMessage();
        responseMessage = moduleRequest.getResponse();
        statusCode = moduleRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;


    }

    /**
     * Sends a GET to the training_score path for id and returns getResponse(). It prints no URL
     * before sending, only the message text after the call, and it sets lastStatusCode like the
     * other methods.
     */
    public static String getTrainingScore(String sessionName, String sessionId, String id) {

        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String trainingUrl = "https://apps.example/portal/training_score/" + id;
        int statusCode;
        String responseText = "";
        HttpRequest moduleRequest = new HttpRequest();
        try {
            moduleRequest.execute(HttpRequest.RequestMethod.GET, trainingUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the message, response and code in that order after execute returns or throws. Only
        // the response leaves this method, and the code is copied into the shared field two lines
        // below.
        responseText = moduleRequest.getMessage();
        responseMessage = moduleRequest.getResponse();
        statusCode = moduleRequest.getResponseCode();
        System.out.println(responseText);
        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the poll_result path for id. The local URL variable reuses a name from the
     * training method, but the string passed to execute is the one built on the next lines, and
     * that string decides the endpoint.
     */
    public static String getPollResult(String sessionName, String sessionId, String id) {

        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String trainingUrl = "https://apps.example/portal/poll_result/" + id;
        int statusCode;
        String responseText = "";
        HttpRequest moduleRequest = new HttpRequest();
        try {
            moduleRequest.execute(HttpRequest.RequestMethod.GET, trainingUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = moduleRequest.getMessage();
        responseMessage = moduleRequest.getResponse();
        statusCode = moduleRequest.getResponseCode();
        System.out.println(responseText);
        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the quiz_score path for id and returns getResponse(). A null id becomes the
     * literal path segment null through string concatenation, so the request is still sent rather
     * than failing here.
     */
    public static String getQuizScore(String sessionName, String sessionId, String id) {

        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String trainingUrl = "https://apps.example/portal/quiz_score/" + id;
        int statusCode;
        String responseText = "";
        HttpRequest moduleRequest = new HttpRequest();
        try {
            moduleRequest.execute(HttpRequest.RequestMethod.GET, trainingUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = moduleRequest.getMessage();
        responseMessage = moduleRequest.getResponse();
        statusCode = moduleRequest.getResponseCode();
        System.out.println(responseText);
        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the module_rating path for id. Apart from the path segment, the header pair,
     * exception handling and status bookkeeping match every other GET in this class.
     */
    public static String getModuleRating(String sessionName, String sessionId, String id) {

        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String ratingUrl = "https://apps.example/portal/module_rating/" + id;
        int statusCode;
        String responseText = "";
        HttpRequest ratingRequest = new HttpRequest();
        try {
            ratingRequest.execute(HttpRequest.RequestMethod.GET, ratingUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = ratingRequest.getMessage();
        responseMessage = ratingRequest.getResponse();
        statusCode = ratingRequest.getResponseCode();
        System.out.println(responseText);
        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the scorm_score path for id and returns getResponse(). As with the other
     * id-based GETs, an empty id leaves the URL ending in a trailing slash after scorm_score.
     */
    public static String getScormScore(String sessionName, String sessionId, String id) {

        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String ratingUrl = "https://apps.example/portal/scorm_score/" + id;
        int statusCode;
        String responseText = "";
        HttpRequest ratingRequest = new HttpRequest();
        try {
            ratingRequest.execute(HttpRequest.RequestMethod.GET, ratingUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = ratingRequest.getMessage();
        responseMessage = ratingRequest.getResponse();
        statusCode = ratingRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }


    /**
     * Sends a GET to the pull_question path for an Integer id. Concatenation renders the Integer
     * through its string form, so 7 gives pull_question/7 and null gives pull_question/null, with
     * no unboxing and so no NullPointerException at this step.
     */
    public static String pullQuestion(String sessionName, String sessionId, Integer id) {

        // Although this list is named as request parameters, it holds the Cookie and X-CSRF-Token
        // pairs and is passed in the headers position of execute. The parameter slot receives
        // null.
        ArrayList<NameValuePair> pullQuestionsRequestParams = new ArrayList<>();
        String pullQuestionUrl = "https://apps.example/portal/pull_question/" + id;
        pullQuestionsRequestParams.add(new BasicNameValuePair("Cookie", sessionName));
        pullQuestionsRequestParams.add(new BasicNameValuePair("X-CSRF-Token", sessionId));

        int statusCode;
        String responseText = "";
        HttpRequest pullQuestionRequest = new HttpRequest();
        try {
            pullQuestionRequest.execute(HttpRequest.RequestMethod.GET, pullQuestionUrl, pullQuestionsRequestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


        responseText = pullQuestionRequest.getMessage();
        String responseMessage = pullQuestionRequest.getResponse();
        statusCode = pullQuestionRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the pull_answers path for an Integer id. It uses the same handling of a null
     * id as pullQuestion, and the two session strings are passed as the header list.
     */
    public static String pullAnswers(String sessionName, String sessionId, Integer id) {

        ArrayList<NameValuePair> pullAnswersParams = new ArrayList<>();
        String pullAnswersUrl = "https://apps.example/portal/pull_answers/" + id;
        pullAnswersParams.add(new BasicNameValuePair("Cookie", sessionName));
        pullAnswersParams.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        int statusCode;
        String responseText = "";
        HttpRequest pullAnswersRequest = new HttpRequest();
        try {
            pullAnswersRequest.execute(HttpRequest.RequestMethod.GET, pullAnswersUrl, pullAnswersParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only getResponse() is returned. The message is printed two lines later, and the code is
        // stored in lastStatusCode for the caller to inspect.
        responseText = pullAnswersRequest.getMessage();
        String responseMessage = pullAnswersRequest.getResponse();
        statusCode = pullAnswersRequest.getResponseCode();

        System.out.println(responseText);


        lastStatusCode = "" + statusCode;
        return responseMessage;
    }


    /**
     * Sends a GET to the quiz_settings_list path for nodeId. The URL is printed first and the
     * message text after the call, and the method returns getResponse().
     */
    public static String getQuizSettingsList(String sessionName, String sessionId, String nodeId) {
        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        // The path segment is nodeId exactly as passed, so "15" gives quiz_settings_list/15.
        String quizHeaderUrl = "https://apps.example/portal/quiz_settings_list/" + nodeId;
        int statusCode;
        System.out.println("quiz geader url " + quizHeaderUrl);
        String responseText = "";
        HttpRequest quizHeadersRequest = new HttpRequest();
        try {
            quizHeadersRequest.execute(HttpRequest.RequestMethod.GET, quizHeaderUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = quizHeadersRequest.getMessage();
        responseMessage = quizHeadersRequest.getResponse();
        statusCode = quizHeadersRequest.getResponseCode();
        System.out.println(responseText);


        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the quiz_options_list path for nodeId, printing the URL beforehand. The
     * return value and lastStatusCode behave as in the other GET wrappers.
     */
    public static String getQuizOptionsList(String sessionName, String sessionId, String nodeId) {
        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String quizOptionsUrl = "https://apps.example/portal/quiz_options_list/" + nodeId;
        int statusCode;
        System.out.println("quiz options url " + quizOptionsUrl);
        String responseText = "";
        HttpRequest quizOptionsRequest = new HttpRequest();
        try {
            quizOptionsRequest.execute(HttpRequest.RequestMethod.GET, quizOptionsUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = quizOptionsRequest.getMessage();
        responseMessage = quizOptionsRequest.getResponse();
        statusCode = quizOptionsRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the poll_options_list path for nodeId and returns getResponse(). The status
     * of this request replaces whatever code an earlier call left in lastStatusCode.
     */
    public static String getPollOptionsList(String sessionName, String sessionId, String nodeId) {
        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String pollOptionsUrl = "https://apps.example/portal/poll_options_list/" + nodeId;
        int statusCode;
        System.out.println("quiz poll options url " + pollOptionsUrl);
        String responseText = "";
        HttpRequest pollOptionsRequest = new HttpRequest();
        try {
            pollOptionsRequest.execute(HttpRequest.RequestMethod.GET, pollOptionsUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


        responseText = pollOptionsRequest.getMessage();
        responseMessage = pollOptionsRequest.getResponse();
        statusCode = pollOptionsRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }


    /**
     * Sends a GET to the poll_questions_list path for nodeId, printing the URL first. Exceptions
     * from execute are printed and then ignored.
     */
    public static String getPollQuestionsList(String sessionName, String sessionId, String nodeId) {
        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String pollQuestionsUrl = "https://apps.example/portal/poll_questions_list/" + nodeId;
        int statusCode;
        System.out.println("quiz poll questions url " + pollQuestionsUrl);
        String responseText = "";
        HttpRequest pollQuestionsRequest = new HttpRequest();
        try {
            pollQuestionsRequest.execute(HttpRequest.RequestMethod.GET, pollQuestionsUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


        responseText = pollQuestionsRequest.getMessage();
        responseMessage = pollQuestionsRequest.getResponse();
        statusCode = pollQuestionsRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the quiz_questions_list path for nodeId and returns getResponse(). A caller
     * that needs both the question list and its status must read lastStatusCode before making any
     * other call here.
     */
    public static String getQuizQuestionsList(String sessionName, String sessionId, String nodeId) {

        String responseMessage = null;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String quizQuestionsUrl = "https://apps.example/portal/quiz_questions_list/" + nodeId;
        int statusCode;
        System.out.println("quiz questions url " + quizQuestionsUrl);
        String responseText = "";
        HttpRequest quizQuestionsRequest = new HttpRequest();
        try {
            quizQuestionsRequest.execute(HttpRequest.RequestMethod.GET, quizQuestionsUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = quizQuestionsRequest.getMessage();
        responseMessage = quizQuestionsRequest.getResponse();
        statusCode = quizQuestionsRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the report_list path for nodeId. The header pairs are added after the URL is
     * built, but both happen before execute, so the ordering of those two steps does not change
     * the request.
     */
    public static String getReportList(String sessionName, String sessionId, String nodeId) {
        String responseMessage = null;

        ArrayList<NameValuePair> reportListParams = new ArrayList<>();
        String reportListUrl = "https://apps.example/portal/report_list/" + nodeId;
        String responseText = "";
        int statusCode;
        reportListParams.add(new BasicNameValuePair("Cookie", sessionName));
        reportListParams.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        HttpRequest reportListRequest = new HttpRequest();

        try {
            reportListRequest.execute(HttpRequest.RequestMethod.GET, reportListUrl, reportListParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = reportListRequest.getMessage();
        responseMessage = reportListRequest.getResponse();
        statusCode = reportListRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the pull_rewards path keyed by userId rather than a node id, and returns
     * getResponse(). The returned local starts as null and is replaced by getResponse() whether or
     * not execute threw.
     */
    public static String pullRewards(String sessionName, String sessionId, String userId) {
        String responeMesssage = null;
        ArrayList<NameValuePair> rewardsListParams = new ArrayList<>();
        String rewardslsUrl = "https://apps.example/portal/pull_rewards/" + userId;
        String responseText = "";
        int statusCode;
        rewardsListParams.add(new BasicNameValuePair("Cookie", sessionName));
        rewardsListParams.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        HttpRequest rewardsListRequest = new HttpRequest();

        try {
            rewardsListRequest.execute(HttpRequest.RequestMethod.GET, rewardslsUrl, rewardsListParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = rewardsListRequest.getMessage();
        responeMesssage = rewardsListRequest.getResponse();
        statusCode = rewardsListRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responeMesssage;

    }

    /**
     * Sends a GET to the showcase_list path for nodeId and returns getResponse(). The URL local
     * carries an unrelated name, but its value is the showcase_list path built on the next lines.
     */
    public static String getShowcaseList(String sessionName, String sessionId, String nodeId) {
        String responeMesssage = null;
        ArrayList<NameValuePair> showcaseListParams = new ArrayList<>();
        String statricsUrl = "https://apps.example/portal/showcase_list/" + nodeId;
        String responseText = "";
        int statusCode;
        showcaseListParams.add(new BasicNameValuePair("Cookie", sessionName));
        showcaseListParams.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        HttpRequest showcaseListRequest = new HttpRequest();

        try {
            showcaseListRequest.execute(HttpRequest.RequestMethod.GET, statricsUrl, showcaseListParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = showcaseListRequest.getMessage();
        responeMesssage = showcaseListRequest.getResponse();
        statusCode = showcaseListRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responeMesssage;

    }

    /**
     * Sends a GET to the showcase_upvotes path for userId, reusing the same header-list pattern as
     * getShowcaseList. It returns getResponse() and records the code in lastStatusCode.
     */
    public static String getShowcaseUpvotes(String sessionName, String sessionId, String userId) {
        String responeMesssage = null;
        ArrayList<NameValuePair> showcaseListParams = new ArrayList<>();
        String upvotesUrl = "https://apps.example/portal/showcase_upvotes/" + userId;
        String responseText = "";
        int statusCode;
        showcaseListParams.add(new BasicNameValuePair("Cookie", sessionName));
        showcaseListParams.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        HttpRequest showcaseListRequest = new HttpRequest();

        try {
            showcaseListRequest.execute(HttpRequest.RequestMethod.GET, upvotesUrl, showcaseListParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = showcaseListRequest.getMessage();
        responeMesssage = showcaseListRequest.getResponse();
        statusCode = showcaseListRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responeMesssage;

    }

    /**
     * Sends a GET to the showcase_winners path for userId. Like its two neighbours, it prints the
     * message text after the call and stores the status in the shared field.
     */
    public static String getShowcaseWinners(String sessionName, String sessionId, String userId) {
        String responeMesssage = null;
        ArrayList<NameValuePair> showcaseListParams = new ArrayList<>();
        String winnersUrl = "https://apps.example/portal/showcase_winners/" + userId;
        String responseText = "";
        int statusCode;
        showcaseListParams.add(new BasicNameValuePair("Cookie", sessionName));
        showcaseListParams.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        HttpRequest showcaseListRequest = new HttpRequest();

        try {
            showcaseListRequest.execute(HttpRequest.RequestMethod.GET, winnersUrl, showcaseListParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = showcaseListRequest.getMessage();
        responeMesssage = showcaseListRequest.getResponse();
        statusCode = showcaseListRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responeMesssage;

    }

    /**
     * Sends a GET to the taxonomy_fetch path for nodeId. The returned local starts as an empty
     * string instead of null, but the assignment from getResponse() always replaces it, so that
     * starting value never reaches the caller.
     */
    public static String fetchTaxonomy(String sessionName, String sessionId, String nodeId) {

        String responseText = "";
        String responseMessage = "";
        int statusCode;
        ArrayList<NameValuePair> params = new ArrayList<>();
        String fetchTaxUrl = "https://apps.example/portal/taxonomy_fetch/" + nodeId;
        params.add(new BasicNameValuePair("Cookie", sessionName));
        params.add(new BasicNameValuePair("X-CSRF-Token", sessionId));


        // One request object per call; the exception handler below only prints, so the getters
        // that follow still run after a failure.
        HttpRequest token_request = new HttpRequest();
        try {
            token_request.execute(HttpRequest.RequestMethod.GET, fetchTaxUrl, params, null);


        } catch (Exception e) {

            e.printStackTrace();
        }

        responseText = token_request.getMessage();
        responseMessage = token_request.getResponse();
        statusCode = token_request.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the webinar_list path for nodeId and returns getResponse(). The session
     * values are placed in the header list before the URL is built, which has no effect on the
     * request sent.
     */
    public static String getWebinarList(String sessionName, String sessionId, String nodeId) {
        String responseMessage = null;
        String responseText = "";
        int statusCode;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));

        String webinarUrl = "https://apps.example/portal/webinar_list/" + nodeId;
        HttpRequest webinarRequest = new HttpRequest();
        try {
            webinarRequest.execute(HttpRequest.RequestMethod.GET, webinarUrl, headers, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = webinarRequest.getMessage();
        responseMessage = webinarRequest.getResponse();
        statusCode = webinarRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the fixed chat_profile path with no id segment. Which profile comes back is
     * therefore decided only by the two session header values passed in.
     */
    public static  String getChatProfile(String sessionName, String sessionId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        String responseMessage = null;
        String responseText = "";
        int statusCode;
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));

        HttpRequest chatRequest = new HttpRequest();
        try {
            chatRequest.execute(HttpRequest.RequestMethod.GET, "https://apps.example/portal/chat_profile", headers, null);
        }catch(Exception e){
            e.printStackTrace();
        }
        responseText = chatRequest.getMessage();
        responseMessage = chatRequest.getResponse();
        statusCode = chatRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" +statusCode;
        return responseMessage;

    }



    /**
     * Sends a GET to the node path for an Integer id. Unlike most methods here, it logs the
     * message and the status through Android's verbose log instead of standard output, and it
     * returns getResponse(). A null id gives node/null through string concatenation.
     */
    public static String getNode(String sessionName, String sessionId, Integer id) {


        String nodeUrl = "https://apps.example/portal/node/" + id;

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        int statusCode;
        String responseText = "";
        HttpRequest nodeRequest = new HttpRequest();
        try{
            nodeRequest.execute(HttpRequest.RequestMethod.GET,nodeUrl,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Both log calls use the same tag, so the message text and then the numeric code appear as
        // two consecutive verbose entries under one tag.
        Log.v("Message Code :",nodeRequest.getMessage());
        responseText = nodeRequest.getResponse();
        statusCode = nodeRequest.getResponseCode();
        // The int code is turned into text by appending an empty string, so a 403 is logged as
        // "403". The same text is stored in lastStatusCode on the next line.
        Log.v("Message Code :",statusCode+"");
        lastStatusCode = "" + statusCode;
        return responseText;
    }

    /**
     * POSTs to the fixed html_session/retrieve path with a single parameter named file_path,
     * carrying fileName. The session values go in the header list, so a request here has both
     * headers and a parameter list.
     */
    public static String retrieveHtmlSession(String sessionName, String sessionId, String fileName) {
        ArrayList<NameValuePair> headers = new ArrayList<>();
        ArrayList<NameValuePair> params = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        // The parameter name sent is file_path even though the argument is fileName; the server
        // sees only the pair built here.
        params.add(new BasicNameValuePair("file_path", fileName));
        HttpRequest httpRequest = new HttpRequest();
        int statusCode;
        String responseMessage = null;
        String responseText = "";
        try {
            httpRequest.execute(HttpRequest.RequestMethod.POST, "https://apps.example/portal/html_session/retrieve", headers, params);

        } catch (Exception e) {
            e.printStackTrace();

        }
        responseText = httpRequest.getMessage();
        responseMessage = httpRequest.getResponse();
        statusCode = httpRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the apk_version path with the int argument appended as decimal text, so 30
     * gives apk_version/30 and 0 gives apk_version/0. The URL is printed first, and getResponse()
     * is returned.
     */
    public static String getApkVersion(String sessionName, String sessionId, int check_url_each_thirty_minutes) {
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));

        int statusCode;
        String responseMessage = null;
        String responseText = "";
        // String.valueOf on an int cannot fail or yield null, so this segment is always a plain
        // decimal number, negative values included, e.g. -5 gives apk_version/-5.
        String apkUrl = "https://apps.example/portal/apk_version/" + String.valueOf(check_url_each_thirty_minutes);
        System.out.println("apk url" + apkUrl);
        HttpRequest httpRequest = new HttpRequest();
        try {
            httpRequest.execute(HttpRequest.RequestMethod.GET, apkUrl, headers, null);

        } catch (Exception e) {
            e.printStackTrace();

        }
        responseText = httpRequest.getMessage();
        responseMessage = httpRequest.getResponse();
        statusCode = httpRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to websiteURL joined directly with the sub-path argument, with no separator
     * added. A base ending in "x/" plus "y" gives "x/y", while a base of "x" plus "y" gives "xy".
     * It returns getResponse() and prints both the response and the status code, and it does not
     * read getMessage().
     */
    public static String getFirebaseToken(String sessionName, String sessionId, String websiteURL, String pushNotificationDevicesSubURLString) {
        String responseText = null;

        // Plain concatenation: any slash between the two parts must already be present in one of
        // the arguments, and a null in either part becomes the text null inside the URL.
        String FirebasePushNotificationDevicesURLString = websiteURL + pushNotificationDevicesSubURLString;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        ArrayList<NameValuePair> params = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));

        HttpRequest httpRequest = new HttpRequest();
        int statusCode;
        try {
            httpRequest.execute(HttpRequest.RequestMethod.GET, FirebasePushNotificationDevicesURLString, headers, null);
        } catch (Exception e) {
            e.printStackTrace();

        }
        responseText = httpRequest.getResponse();
        System.out.println("callWebServicesToGetFirebaseToken response :" + responseText);
        statusCode = httpRequest.getResponseCode();
        System.out.println("callWebServicesToGetFirebaseToken responseCode :" + statusCode);

        lastStatusCode = "" + statusCode;
        return responseText;
    }

    /**
     * POSTs to the fixed file_path/upload path with two parameters: fileName carries the fileUrl
     * argument and file_ext carries the filePath argument, mapped exactly as written. The session
     * values travel in the header list, and the method prints the message, the response and the
     * code.
     */
    public static String uploadFile(String fileUrl, String filePath, String sessionName, String sessionId) {
        ArrayList<NameValuePair> headers = new ArrayList<>();
        ArrayList<NameValuePair> params = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        int statusCode;
        String responseMessage = null;
        String responseText = "";
        // The pairs are added in this order, fileName first and then file_ext, and that is the
        // order in which they reach execute.
        params.add(new BasicNameValuePair("fileName", fileUrl));
        params.add(new BasicNameValuePair("file_ext", filePath));
        HttpRequest httpRequest = new HttpRequest();

        try {
            httpRequest.execute(HttpRequest.RequestMethod.POST, "https://apps.example/portal/file_path/upload", headers, params);
        } catch (Exception e) {
            e.printStackTrace();

        }
        responseText = httpRequest.getMessage();
        System.out.println("callFileUploadWebservice message :" + responseText);
        responseMessage = httpRequest.getResponse();
        System.out.println("callFileUploadWebservice response :" + responseMessage);
        statusCode = httpRequest.getResponseCode();

        System.out.println("callFileUploadWebservice responseCode :" + statusCode);
        lastStatusCode = "" + statusCode;
        return responseMessage;
    }


    /**
     * POSTs to websiteURL with push_notifications appended directly, so the base must already end
     * in a slash for the path to separate. The parameters are token, set to the message argument,
     * and type, fixed to android. It returns getResponse() without reading getMessage().
     */
    public static String registerPushNotification(String sessionName, String sessionId, String websiteURL, String message) {


        String FirebasePushNotificationInfoURLString = websiteURL + "push_notifications";
        int statusCode;
        ArrayList<NameValuePair> headers = new ArrayList<>();
        ArrayList<NameValuePair> params = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        // The message argument is sent under the name token, and type is always the literal
        // android, whatever the caller passes.
        params.add(new BasicNameValuePair("token", message));
        params.add(new BasicNameValuePair("type", "android"));
        HttpRequest httpRequest = new HttpRequest();

        try {
            httpRequest.execute(HttpRequest.RequestMethod.POST, FirebasePushNotificationInfoURLString, headers, params);

        } catch (Exception e) {
            e.printStackTrace();

        }

        String responseText = httpRequest.getResponse();
        System.out.println("callWebServicesTopushNotification response :" + responseText);
        statusCode = httpRequest.getResponseCode();

        System.out.println("callWebServicesTopushNotification responseCode :" + statusCode);

        lastStatusCode = "" + statusCode;
        return responseText;

    }



    /**
     * POSTs to the fixed file_s3/cloud_path path with a single file_path parameter holding
     * filePath. The response and status are handled as in the other POST wrappers.
     */
    public static String registerS3CloudPath(String sessionName,String sessionId,String filePath){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        ArrayList<NameValuePair> params = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        int statusCode;
        String responseText = "";
        String responseMessage = null;
        params.add(new BasicNameValuePair("file_path",filePath));
        HttpRequest httpRequest = new HttpRequest();
        try{
            httpRequest.execute(HttpRequest.RequestMethod.POST,"https://apps.example/portal/file_s3/cloud_path",headers,params);
        }catch(Exception e){
            e.printStackTrace();
        }
        responseText = httpRequest.getMessage();
        responseMessage = httpRequest.getResponse();
        statusCode = httpRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the fixed user_profile path and returns getResponse(). Unlike most wrappers
     * it prints nothing, so a failure appears only through the returned value, lastStatusCode and
     * the printed stack trace.
     */
    public  static String getUserProfile(String sessionName,String sessionId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        String responseText = "";
        String responseMessage = "";
        int statusCode;
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        HttpRequest httpRequest = new HttpRequest();
        try{
            httpRequest.execute(HttpRequest.RequestMethod.GET,"https://apps.example/portal/user_profile",headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The message is read but not used afterwards in this method; only the response and the
        // code carry on.
        responseText = httpRequest.getMessage();
        responseMessage = httpRequest.getResponse();
        statusCode = httpRequest.getResponseCode();
        lastStatusCode = "" + statusCode;
        return responseMessage;
    }


    /**
     * POSTs to the file_upload/upload_profile_picture path with file set to imageString and
     * file_ext set to fileExt. The image travels as one string parameter, so its size is limited
     * only by what HttpRequest and the server accept. It prints the message, the response and the
     * code, then returns the response.
     */
    public static String uploadProfilePicture(String imageString, String fileExt, String sessionName, String sessionId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        ArrayList<NameValuePair> params = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        int statusCode;
        String responseText = "";
        String responseMessage = null;
        params.add(new BasicNameValuePair("file", imageString));
        params.add(new BasicNameValuePair("file_ext", fileExt));
        HttpRequest httpRequest = new HttpRequest();

        try{
            httpRequest.execute(HttpRequest.RequestMethod.POST,"https://apps.example/portal/file_upload/upload_profile_picture",headers,params);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = httpRequest.getMessage();
        System.out.println("callFileUploadWebservice message :" + responseText);
        responseMessage = httpRequest.getResponse();
        System.out.println("callFileUploadWebservice response :" +responseMessage);
        statusCode = httpRequest.getResponseCode();
        System.out.println("callFileUploadWebservice responseCode :" +statusCode);
        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the session_validate path for userId and returns getResponse(). Whether the
     * session is valid has to be read from the returned text or from lastStatusCode; this method
     * makes no decision itself.
     */
    public static String validateSession(String sessionName,String sessionId,String userId){
        String responseText = "";
        String responseMessage = "";
        int statusCode;
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("Cookie",sessionName));
        params.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        HttpRequest request = new HttpRequest();
        try{
            // The URL is built inside the try block, but string concatenation cannot throw here,
            // so only execute can reach the catch.
            String validateUrl = "https://apps.example/portal/session_validate/" + userId;
            request.execute(HttpRequest.RequestMethod.GET,validateUrl,params,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = request.getMessage();
        responseMessage = request.getResponse();
        statusCode = request.getResponseCode();
        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the pull_accounts path for nodeId and returns getResponse(). It prints the
     * message text after the call.
     */
    public static String pullAccounts(String sessionName,String sessionId,String nodeId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        String responseMessage = null;
        String accountssURL = "https://apps.example/portal/pull_accounts/" + nodeId;
        int statusCode;
        String responseText = "";
        HttpRequest accountsRequest = new HttpRequest();
        try{
            accountsRequest.execute(HttpRequest.RequestMethod.GET,accountssURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = accountsRequest.getMessage();
        responseMessage = accountsRequest.getResponse();
        statusCode = accountsRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the fixed get_prod_filters path. It is the only wrapper here that inspects
     * the status before returning, and it replaces the response with an empty string for any code
     * other than 200.
     */
    public static String getProdFilters(String sessionName,String sessionId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        String responseText = "";
        String responseMessage = "";
        int statusCode;
        HttpRequest prodFiltersRequest = new HttpRequest();
        try{
            prodFiltersRequest.execute(HttpRequest.RequestMethod.GET,"https://apps.example/portal/get_prod_filters",headers,null);
        }catch(Exception e){
            e.printStackTrace();
        }
        responseText = prodFiltersRequest.getMessage();
        responseMessage = prodFiltersRequest.getResponse();
        statusCode = prodFiltersRequest.getResponseCode();

        // only a successful response is handed on
        if(statusCode != 200){
            // For example, a 500 reply leaves lastStatusCode as "500" but returns "". An empty
            // return can therefore also mean a 200 with an empty body, and only lastStatusCode
            // tells the two apart.
            responseMessage = "";
        }
        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the pull_accounts_field path for accountsId and returns getResponse(). The
     * header construction, exception handling and status bookkeeping match pullAccounts.
     */
    public static String pullAccountsField(String sessionName,String sessionId,String accountsId){

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        String responseMessage = null;
        String accountFieldURL = "https://apps.example/portal/pull_accounts_field/" + accountsId;
        int statusCode;
        String responseText = "";
        HttpRequest accountsFieldRequest = new HttpRequest();
        try{
            accountsFieldRequest.execute(HttpRequest.RequestMethod.GET,accountFieldURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = accountsFieldRequest.getMessage();
        responseMessage = accountsFieldRequest.getResponse();
        statusCode = accountsFieldRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * POSTs a single username parameter, carrying the first argument, to the caller-supplied URL.
     * Null is passed in the headers position, so this method supplies no Cookie or X-CSRF-Token of
     * its own.
     */
    public static String postUsername(String sessionName,String URL){
        String responseText ="";

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username", sessionName));
        String responseMessage = null;
        int statusCode;
        HttpRequest request = new HttpRequest();
        try {

            // Because URL comes straight from the caller, a null or malformed value reaches
            // execute unchanged. Any exception that results is printed here, and the getters below
            // still run.
            request.execute(HttpRequest.RequestMethod.POST, URL, null, params);

        } catch (Exception e) {

            e.printStackTrace();
        }
        responseText = request.getMessage();
        responseMessage = request.getResponse();
        statusCode = request.getResponseCode();
        System.out.println(responseText);
        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the pull_accounts_fields_data path for nodeId and returns getResponse(). It
     * stores the status in lastStatusCode like the other account wrappers.
     */
    public static String pullAccountsFieldsData(String sessionName,String sessionId,String nodeId){

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        String responseMessage = null;
        String accountFieldsDataURL = "https://apps.example/portal/pull_accounts_fields_data/" + nodeId;
        int statusCode;
        String responseText = "";
        HttpRequest accountsFieldRequest = new HttpRequest();
        try{
            accountsFieldRequest.execute(HttpRequest.RequestMethod.GET,accountFieldsDataURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = accountsFieldRequest.getMessage();
        responseMessage = accountsFieldRequest.getResponse();
        statusCode = accountsFieldRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * POSTs two parameters to the caller-supplied URL: username set to the first argument and
     * password set to the second. Null is passed for headers. The method returns getResponse() and
     * leaves the status in lastStatusCode for the caller to check.
     */
    public static String login(String sessionName,String sessionId,String URL){

        String responseText = "";
        ArrayList<NameValuePair> params = new ArrayList<>();
        // The first argument is sent under the name username and the second, on the next line,
        // under password. The argument names do not change what is sent.
        params.add(new BasicNameValuePair("username",sessionName));
        params.add(new BasicNameValuePair("password",sessionId));
        int statusCode;
        String responseMessage = null;
        HttpRequest userRequest = new HttpRequest();
        try
        {
            userRequest.execute(HttpRequest.RequestMethod.POST, URL, null, params);

        } catch (Exception e) {
            e.printStackTrace();

        }
        responseText = userRequest.getMessage();
        responseMessage = userRequest.getResponse();
        statusCode = userRequest.getResponseCode();
        System.out.println(responseText);


        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the badge_modules path for nodeId and returns getResponse(). The message text
     * is printed after the call.
     */
    public static String getBadgeModules(String sessionName,String sessionId,String nodeId){

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        String responseMessage = null;
        String badgeModulesURL = "https://apps.example/portal/badge_modules/" + nodeId;
        int statusCode;
        String responseText = "";
        HttpRequest badgeModulesRequest = new HttpRequest();
        try{
            badgeModulesRequest.execute(HttpRequest.RequestMethod.GET,badgeModulesURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = badgeModulesRequest.getMessage();
        responseMessage = badgeModulesRequest.getResponse();
        statusCode = badgeModulesRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the badges_list path for nodeId. The handling matches getBadgeModules, and
     * only the endpoint segment differs.
     */
    public static String getBadgesList(String sessionName,String sessionId,String nodeId){

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        String responseMessage = null;
        String badgesListURL = "https://apps.example/portal/badges_list/" + nodeId;
        int statusCode;
        String responseText = "";
        HttpRequest badgesListRequest = new HttpRequest();
        try{
            badgesListRequest.execute(HttpRequest.RequestMethod.GET,badgesListURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = badgesListRequest.getMessage();
        responseMessage = badgesListRequest.getResponse();
        statusCode = badgesListRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the certificate_templates path for nodeId and returns getResponse(). The
     * response and status are reported the same way as in the other GET wrappers.
     */
    public static String getCertificateTemplates(String sessionName,String sessionId,String nodeId){

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        String responseMessage = null;
        String certificateTemplatesURLURL = "https://apps.example/portal/certificate_templates/" + nodeId;
        int statusCode;
        String responseText = "";
        HttpRequest certificateTemplatesURLRequest = new HttpRequest();
        try{
            certificateTemplatesURLRequest.execute(HttpRequest.RequestMethod.GET,certificateTemplatesURLURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = certificateTemplatesURLRequest.getMessage();
        responseMessage = certificateTemplatesURLRequest.getResponse();
        statusCode = certificateTemplatesURLRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the pull_code_attribute path with the third argument, sessionName1, as the
     * path segment. The first two arguments are the Cookie and X-CSRF-Token values placed in the
     * header list.
     */
    public static String pullCodeAttribute(String sessionName,String sessionId,String sessionName1){

        ArrayList<NameValuePair> pullCodeAttributeRequestParams = new ArrayList<>();
        String pullCodeAttributeUrl = "https://apps.example/portal/pull_code_attribute/" + sessionName1;
        pullCodeAttributeRequestParams.add(new BasicNameValuePair("Cookie", sessionName));
        pullCodeAttributeRequestParams.add(new BasicNameValuePair("X-CSRF-Token", sessionId));

        int statusCode;
        String responseText = "";
        HttpRequest pullCodeAttributeRequest = new HttpRequest();
        try {
            pullCodeAttributeRequest.execute(HttpRequest.RequestMethod.GET, pullCodeAttributeUrl, pullCodeAttributeRequestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = pullCodeAttributeRequest.getMessage();
        String responseMessage = pullCodeAttributeRequest.getResponse();
        statusCode = pullCodeAttributeRequest.getResponseCode();

        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the pull_code_attribute_value path with sessionName1 as the path segment. It
     * otherwise mirrors pullCodeAttribute, including passing the header pairs through a list named
     * as parameters.
     */
    public static String pullCodeAttributeValue(String sessionName,String sessionId,String sessionName1){

        ArrayList<NameValuePair> pullCodeAttributeValueRequestParams = new ArrayList<>();
        String pullCodeAttributeValueUrl = "https://apps.example/portal/pull_code_attribute_value/" + sessionName1;
        pullCodeAttributeValueRequestParams.add(new BasicNameValuePair("Cookie", sessionName));
        pullCodeAttributeValueRequestParams.add(new BasicNameValuePair("X-CSRF-Token", sessionId));

        int statusCode;
        String responseText = "";
        HttpRequest pullCodeAttributeValueRequest = new HttpRequest();
        try {
            pullCodeAttributeValueRequest.execute(HttpRequest.RequestMethod.GET, pullCodeAttributeValueUrl, pullCodeAttributeValueRequestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        responseText = pullCodeAttributeValueRequest.getMessage();
        String responseMessage = pullCodeAttributeValueRequest.getResponse();
        statusCode = pullCodeAttributeValueRequest.getResponseCode();

        System.out.println(responseText);

        lastStatusCode = "" + statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the pull_channels path for nodeId, printing the URL before the call and the
     * message after it, and returns getResponse().
     */
    public static String pullChannels(String sessionName,String sessionId,String nodeId){

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        String responseMessage = null;
        String pullChannelURL = "https://apps.example/portal/pull_channels/" + nodeId;
        System.out.println("channel url "+pullChannelURL);
        int statusCode;
        String responseText = "";
        HttpRequest pullChannelRequest = new HttpRequest();
        try{
            pullChannelRequest.execute(HttpRequest.RequestMethod.GET,pullChannelURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = pullChannelRequest.getMessage();
        responseMessage = pullChannelRequest.getResponse();
        statusCode = pullChannelRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends an HTTP DELETE to the push_notifications path with sessionName1 appended after a
     * slash. It is the only DELETE in this class, and its console output carries a push delete
     * prefix so it can be picked out from the other prints.
     */
    public static String deletePushNotification(String sessionName,String sessionId,String sessionName1){

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        String responseMessage = null;
        // Unlike registerPushNotification, which takes its base from the caller, this URL uses a
        // fixed base, so the two can reach different hosts if websiteURL differs.
        String deletePushURL = "https://apps.example/portal/push_notifications/" + sessionName1;
        int statusCode;
        String responseText = "";
        HttpRequest deletePushRequest = new HttpRequest();
        try{
            deletePushRequest.execute(HttpRequest.RequestMethod.DELETE,deletePushURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = deletePushRequest.getMessage();
        responseMessage = deletePushRequest.getResponse();
        statusCode = deletePushRequest.getResponseCode();
        System.out.println("push delete>>"+responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the pull_doc_summary path for docId and returns getResponse(). Its status
     * handling matches the other document wrappers.
     */
    public static String pullDocSummary(String sessionName,String sessionId,String docId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token",sessionId));
        String responseMessage = null;
        String summaryUrl = "https://apps.example/portal/pull_doc_summary/" + docId;
        int statusCode;
        String responseText = "";
        HttpRequest summaryRequest = new HttpRequest();
        try{
            summaryRequest.execute(HttpRequest.RequestMethod.GET,summaryUrl,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = summaryRequest.getMessage();
        responseMessage = summaryRequest.getResponse();
        statusCode = summaryRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the badge_certificate path with two segments, badgeId then userId, joined by
     * a slash. Badge 7 and user 15 give badge_certificate/7/15, and if either argument is empty,
     * an empty segment appears between the slashes.
     */
    public static String getBadgeCertificate(String cookie,String X_CSRF_Token,String badgeId,String userId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",cookie));
        headers.add(new BasicNameValuePair("X-CSRF-Token",X_CSRF_Token));
        String responseMessage = null;
        // The order of the segments is fixed: badge first, user second. Swapping the arguments
        // produces a different path with no error raised here.
        String badgeCertURL = "https://apps.example/portal/badge_certificate/" + badgeId+"/"+userId;
        int statusCode;
        String responseText = "";
        HttpRequest badgeCertRequest = new HttpRequest();
        try{
            badgeCertRequest.execute(HttpRequest.RequestMethod.GET,badgeCertURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = badgeCertRequest.getMessage();
        responseMessage = badgeCertRequest.getResponse();
        statusCode = badgeCertRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the module_certificate path with the segments moduleId and userId, in that
     * order, joined by a slash. Module 3 and user 15 give module_certificate/3/15.
     */
    public static String getModuleCertificate(String cookie,String X_CSRF_Token,String moduleId,String userId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",cookie));
        headers.add(new BasicNameValuePair("X-CSRF-Token",X_CSRF_Token));
        String responseMessage = null;
        String moduleCertURL = "https://apps.example/portal/module_certificate/" + moduleId+"/"+userId;
        int statusCode;
        String responseText = "";
        HttpRequest moduleCertRequest = new HttpRequest();
        try{
            moduleCertRequest.execute(HttpRequest.RequestMethod.GET,moduleCertURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = moduleCertRequest.getMessage();
        responseMessage = moduleCertRequest.getResponse();
        statusCode = moduleCertRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to the form_points path for userId and returns getResponse(). The status is
     * copied into lastStatusCode.
     */
    public static String getFormPoints(String sessionName, String sessionId,String userId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        int statusCode;
        String responseMessage = null;
        String responseText = "";
        String formPointsUrl = "https://apps.example/portal/form_points/" + userId;
        HttpRequest formPointsRequest = new HttpRequest();
        try{
            formPointsRequest.execute(HttpRequest.RequestMethod.GET,formPointsUrl,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = formPointsRequest.getMessage();
        responseMessage = formPointsRequest.getResponse();
        statusCode = formPointsRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to form_rules with a fixed trailing segment of 0. No id is taken from the
     * caller, so every call requests the same path and differs only in its session headers.
     */
    public static String getFormRules(String sessionName,String sessionId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        int statusCode;
        String responseMessage = null;
        String responseText = "";
        String formPointsUrl = "https://apps.example/portal/form_rules/0";
        HttpRequest formRulesRequest = new HttpRequest();
        try{
            formRulesRequest.execute(HttpRequest.RequestMethod.GET,formPointsUrl,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = formRulesRequest.getMessage();
        responseMessage = formRulesRequest.getResponse();
        statusCode = formRulesRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;
    }

    /**
     * Sends a GET to instant_alert_manager with a fixed trailing segment of 0, using the same
     * header pair as getFormRules. It returns getResponse().
     */
    public static String getGarriLiaManager(String sessionName,String sessionId){

        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",sessionName));
        headers.add(new BasicNameValuePair("X-CSRF-Token", sessionId));
        int statusCode;
        String responseMessage = null;
        String responseText = "";
        String alertManagerUrl = "https://apps.example/portal/instant_alert_manager/0";
        HttpRequest formRulesRequest = new HttpRequest();
        try{
            formRulesRequest.execute(HttpRequest.RequestMethod.GET,alertManagerUrl,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = formRulesRequest.getMessage();
        responseMessage = formRulesRequest.getResponse();
        statusCode = formRulesRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the pull_leads_actions path for node_id and returns getResponse(). Here the
     * header values arrive under the names cookie and csrf_token, but they fill the same two
     * headers as elsewhere.
     */
    public static String pullLeadsActions(String cookie,String csrf_token,String node_id){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",cookie));
        headers.add(new BasicNameValuePair("X-CSRF-Token",csrf_token));
        String responseMessage = null;
        String pullLeadsActionsURL = "https://apps.example/portal/pull_leads_actions/" + node_id;
        int statusCode;
        String responseText = "";
        HttpRequest leadsActionsRequest = new HttpRequest();
        try{
            leadsActionsRequest.execute(HttpRequest.RequestMethod.GET,pullLeadsActionsURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = leadsActionsRequest.getMessage();
        responseMessage = leadsActionsRequest.getResponse();
        statusCode = leadsActionsRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the lead_config path for node_id. The message is printed, the status is
     * stored in lastStatusCode, and getResponse() is returned.
     */
    public static String getLeadConfig(String cookie,String csrf_token,String node_id){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",cookie));
        headers.add(new BasicNameValuePair("X-CSRF-Token",csrf_token));
        String responseMessage = null;
        String leadConfigURL = "https://apps.example/portal/lead_config/" + node_id;
        int statusCode;
        String responseText = "";
        HttpRequest leadConfigRequest = new HttpRequest();
        try{
            leadConfigRequest.execute(HttpRequest.RequestMethod.GET,leadConfigURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = leadConfigRequest.getMessage();
        responseMessage = leadConfigRequest.getResponse();
        statusCode = leadConfigRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the lead_data path for node_id. A caller fetching both the config and the
     * data must read lastStatusCode after each call, because the second call overwrites the first
     * call's code.
     */
    public static String getLeadData(String cookie,String csrf_token,String node_id){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",cookie));
        headers.add(new BasicNameValuePair("X-CSRF-Token",csrf_token));
        String responseMessage = null;
        String leadDataURL = "https://apps.example/portal/lead_data/" + node_id;
        int statusCode;
        String responseText = "";
        HttpRequest leadDataRequest = new HttpRequest();
        try{
            leadDataRequest.execute(HttpRequest.RequestMethod.GET,leadDataURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = leadDataRequest.getMessage();
        responseMessage = leadDataRequest.getResponse();
        statusCode = leadDataRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responseMessage;

    }

    /**
     * Sends a GET to the user_leaderboard_data path for uid and returns getResponse(). The
     * returned local starts as null and is replaced by getResponse() after execute.
     */
    public static String getUserLeaderboardData(String cookie,String csrfToken,String uid){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",cookie));
        headers.add(new BasicNameValuePair("X-CSRF-Token",csrfToken));
        String responeMesssage = null;
        String leaderBoardUrl = "https://apps.example/portal/user_leaderboard_data/" + uid;
        int statusCode;
        String responseText = "";
        HttpRequest leaderBoardRequest = new HttpRequest();

        try{
            leaderBoardRequest.execute(HttpRequest.RequestMethod.GET,leaderBoardUrl,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = leaderBoardRequest.getMessage();
        responeMesssage = leaderBoardRequest.getResponse();
        statusCode = leaderBoardRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responeMesssage;
    }

    /**
     * Sends a GET to the pull_leads_fields_data path for nodeId and returns getResponse(). The
     * message text is printed after the call.
     */
    public static String pullLeadsFieldsData(String cookie,String csrfToken,String nodeId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",cookie));
        headers.add(new BasicNameValuePair("X-CSRF-Token",csrfToken));
        String responeMesssage = null;
        String pullLeadFieldsDataURL = "https://apps.example/portal/pull_leads_fields_data/" + nodeId;
        int statusCode;
        String responseText = "";
        HttpRequest pullLeadFieldsDataRequest = new HttpRequest();

        try{
            pullLeadFieldsDataRequest.execute(HttpRequest.RequestMethod.GET,pullLeadFieldsDataURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = pullLeadFieldsDataRequest.getMessage();
        responeMesssage = pullLeadFieldsDataRequest.getResponse();
        statusCode = pullLeadFieldsDataRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responeMesssage;

    }

    /**
     * Sends a GET to the pull_leads_field path for nodeId. It reuses the local names from
     * pullLeadsFieldsData, but the URL string built here points at pull_leads_field.
     */
    public static String pullLeadsField(String cookie,String csrfToken,String nodeId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",cookie));
        headers.add(new BasicNameValuePair("X-CSRF-Token",csrfToken));
        String responeMesssage = null;
        String pullLeadFieldsDataURL = "https://apps.example/portal/pull_leads_field/" + nodeId;
        int statusCode;
        String responseText = "";
        HttpRequest pullLeadFieldsDataRequest = new HttpRequest();

        try{
            pullLeadFieldsDataRequest.execute(HttpRequest.RequestMethod.GET,pullLeadFieldsDataURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = pullLeadFieldsDataRequest.getMessage();
        responeMesssage = pullLeadFieldsDataRequest.getResponse();
        statusCode = pullLeadFieldsDataRequest.getResponseCode();
        System.out.println(responseText);

        lastStatusCode = ""+statusCode;
        return responeMesssage;

    }

    /**
     * Sends a GET to the pull_documents path for moduleId, printing the URL first. It returns
     * getResponse() and leaves this request's status in lastStatusCode, replacing any earlier
     * code.
     */
    public static String pullDocuments(String cookie,String csrfToken,String moduleId){
        ArrayList<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie",cookie));
        headers.add(new BasicNameValuePair("X-CSRF-Token",csrfToken));
        String responceMessage = null;
        String moduleDocsURL = "https://apps.example/portal/pull_documents/" + moduleId;
        System.out.println("module docs url "+moduleDocsURL);
        int statusCode;
        String responseText = "";
        HttpRequest moduleDocsRequest = new HttpRequest();
        try{
            moduleDocsRequest.execute(HttpRequest.RequestMethod.GET,moduleDocsURL,headers,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        responseText = moduleDocsRequest.getMessage();
        responceMessage = moduleDocsRequest.getResponse();
        statusCode = moduleDocsRequest.getResponseCode();
        System.out.println(responseText);

        // This is the last write to the shared field in this call. Any method in the class invoked
        // afterwards replaces it, so the caller should read it before making another request.
        lastStatusCode = ""+statusCode;
        return responceMessage;
    }

}
