/* Page functions of the topic pages (zhitongyundotitle DoBaseTopic.wrapHTML). The Java side is the
 * bridge object getJavaScriptImpl (DoSubjectProblem, DoCompletionProblem). Needs jquery.min.js. */

/* A handwriting blank was tapped: the pad switches to blank i. */
function checkform(i) {
    getJavaScriptImpl.getFormValues(i);
}

/* Self-check of blank i: 6 = right, 2 = wrong. */
function clickRight(i) {
    getJavaScriptImpl.setProofead(i, 6);
}

function clickWrong(i) {
    getJavaScriptImpl.setProofead(i, 2);
}

/* The student typed into blank i (span#answerspan<i>): save its text as the reply. */
function AutoSetSpanContentToInput(i) {
    getJavaScriptImpl.autosaveStuAnser(i, $('#answerspan' + i).text().replace(/\u00a0/g, ' '));
}

/* Show a new picture (base64 PNG) on the i-th handwriting blank. */
function setform(i, png) {
    $("img[id='inputTxt']").eq(i).attr('src', 'data:image/png;base64,' + png);
}

/* Put the cursor into blank i. */
function OpenKeyDownAction(i) {
    $('#answerspan' + i).focus();
}

/* "错n人" after blank i was tapped. */
$(document).on('click', '.errorcount', function () {
    getJavaScriptImpl.wrongCountClick(parseInt($(this).attr('errorindex'), 10));
});

/* Formulas in the topic text are shown with MathQuill. */
$(function () {
    if (window.MathQuill) {
        var MQ = MathQuill.getInterface(2);
        $('.mathquill-embedded-latex').each(function () {
            MQ.StaticMath(this);
        });
    }
});
