// Bible.is chapter page: plays the chapter's audio and moves on to the next chapter when it ends.
(function () {
    var audio = document.querySelector('audio');
    if (!audio) return;
    audio.addEventListener('ended', function () { AndroidFunction.playBibleNextChapter(); });
    audio.play();
})();
