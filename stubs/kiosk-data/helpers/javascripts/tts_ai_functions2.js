// Stands in for the kiosk server's AI page functions (javascripts/tts_ai_functions2.php), which the
// Tts Player runs in its page. The AI models behind them can't be had here, so one plain model
// answers: it reads the passage that follows the prompt's instruction (after its first blank line)
// and titles it with the passage's first words. Asked to summarize, it replies with that title twice
// (the English and the shown title); asked anything else, with the title twice, a blank line, the
// instruction as a heading and the passage's first five sentences. Each reply goes back through
// AndroidFunction.jsReturnJson.
function reply(error, message) {
    AndroidFunction.jsReturnJson(JSON.stringify({error: error, message: message}));
}

function getAiModels() {
    reply(false, "Plain extract");
}

function processAiPrompt(sPrompt, iModelId) {
    var at = sPrompt.indexOf("\n\n");
    var sAsk = at < 0 ? "" : sPrompt.substring(0, at);
    var sText = (at < 0 ? sPrompt : sPrompt.substring(at + 2)).replace(/\s+/g, " ");
    var sentences = sText.match(/[^.!?。！？]+[.!?。！？]*/g) || [];
    if (sentences.length === 0 || sentences[0].trim() === "") {
        reply(true, "Error: the prompt has no passage");
        return;
    }
    var sTitle = sentences[0].trim().split(" ").slice(0, 6).join(" ").replace(/[.,;:!?]+$/, "");
    var sBody = sentences.slice(0, 5).map(function (s) { return s.trim(); }).join(" ");
    if (/summar/i.test(sAsk)) reply(false, sTitle + "\n" + sTitle);
    else reply(false, sTitle + "\n" + sTitle + "\n\n" + sAsk + "\n" + sBody);
}
