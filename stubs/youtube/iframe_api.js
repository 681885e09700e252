// Stands in for YouTube's IFrame player API (https://www.youtube.com/iframe_api), which YouTube's site
// stand-in (YoutubeSite.java) serves to the embedded player page. It plays no picture or sound: as the
// real player, a player takes its element's place as a frame of the video it is given (its embed
// page), keeps a clock that runs while it plays, each video lasting ten minutes as the start's other
// media do, and reports its states to the page's events. Only what the page calls is here.
var YT = {
    PlayerState: {UNSTARTED: -1, ENDED: 0, PLAYING: 1, PAUSED: 2, BUFFERING: 3, CUED: 5},

    Player: function (elementId, options) {
        var player = this, events = options.events || {};
        var state = YT.PlayerState.UNSTARTED, time = 0, rate = 1, clock = null;
        var frame = document.createElement('iframe'), element = document.getElementById(elementId);
        frame.id = elementId;
        if (element) element.parentNode.replaceChild(frame, element);

        function show(videoId) {
            frame.src = 'https://www.youtube.com/embed/' + videoId;
        }

        function change(newState) {
            state = newState;
            if (events.onStateChange) events.onStateChange({target: player, data: newState});
        }
        function stopClock() {
            if (clock !== null) clearInterval(clock);
            clock = null;
        }
        function load(startSeconds, play) {
            stopClock();
            time = startSeconds || 0;
            if (!play) return change(YT.PlayerState.CUED);
            change(YT.PlayerState.UNSTARTED);
            change(YT.PlayerState.BUFFERING);
            player.playVideo();
        }

        this.loadVideoById = function (videoId, startSeconds) { show(videoId); load(startSeconds, true); };
        this.cueVideoById = function (videoId, startSeconds) { show(videoId); load(startSeconds, false); };
        this.playVideo = function () {
            if (state === YT.PlayerState.PLAYING) return;
            if (state === YT.PlayerState.ENDED) time = 0;
            clock = setInterval(function () {
                time = Math.min(time + 0.1 * rate, player.getDuration());
                if (time >= player.getDuration()) {
                    stopClock();
                    change(YT.PlayerState.ENDED);
                }
            }, 100);
            change(YT.PlayerState.PLAYING);
        };
        this.pauseVideo = function () {
            if (state !== YT.PlayerState.PLAYING) return;
            stopClock();
            change(YT.PlayerState.PAUSED);
        };
        this.seekTo = function (seconds) { time = Math.max(0, Math.min(seconds, player.getDuration())); };
        this.getCurrentTime = function () { return time; };
        this.getDuration = function () { return 600; };
        this.getVideoLoadedFraction = function () { return 1; };
        this.getPlaylist = function () { return undefined; };
        this.getPlaylistIndex = function () { return -1; };
        this.setPlaybackRate = function (playbackRate) { rate = playbackRate; };
        this.mute = function () {};
        this.unMute = function () {};
        this.setVolume = function (volumePercent) {};

        setTimeout(function () { if (events.onReady) events.onReady({target: player}); }, 0);
    }
};

setTimeout(function () { if (window.onYouTubeIframeAPIReady) window.onYouTubeIframeAPIReady(); }, 0);
