package garmevo.infogeonlib.Activity;

/**
 * Quiz question screen.
 */
public class QuizQuestionsActivity {

    // guid of the account the quiz is taken for; empty when none is chosen
    public static String guid = "";
}
