// youtubelists10.php: injected into a YouTube list page (ListType 1 playlists, 2 playlist, 3 videos,
// 4 live, 5 channel main, 6 search), collects at least MinItems items whose title matches
// /Pattern/Modifier and hands them to the app through AndroidFunction.wsReturnJson.
(function (P) {
    var min = parseInt(P.MinItems || "0"), re = P.Pattern ? new RegExp(P.Pattern, P.Modifier || "") : null;
    var idRe = P.ListType == "1" ? /[?&]list=([\w-]+)/ : /[?&]v=([\w-]+)/, tries = 0;
    function scan() {
        var seen = {}, r = {id: [], title: [], length: [], thumb: []};
        document.querySelectorAll('a[href*="' + (P.ListType == "1" ? "list=" : "watch?v=") + '"]').forEach(function (a) {
            var m = a.href.match(idRe), t = (a.title || a.textContent).trim();
            if (!m || seen[m[1]] || !t || (re && !re.test(t))) return;
            seen[m[1]] = 1;
            var box = a.closest("ytd-rich-item-renderer,ytd-video-renderer,ytd-playlist-video-renderer,ytd-grid-playlist-renderer") || a.parentNode;
            var len = box.querySelector("ytd-thumbnail-overlay-time-status-renderer,.badge-shape-wiz__text"), img = box.querySelector("img");
            r.id.push(m[1]); r.title.push(t); r.length.push(len ? len.textContent.trim() : "");
            r.thumb.push(P.NoImage == "1" || !img ? "" : img.src);
        });
        return r;
    }
    (function next() {
        var r = scan();
        if (r.id.length <= min && tries++ < 20) {
            window.scrollTo(0, document.documentElement.scrollHeight);
            return setTimeout(next, 500);
        }
        AndroidFunction.wsReturnJson(JSON.stringify(r.id.length == 0 ? {WBERROR: "No videos found"} : {WBSUCCESS: "1",
            id: r.id.join("\n"), title: r.title.join("\n"), length: r.length.join("\n"), thumb: r.thumb.join("\n")}));
    })();
})({PARAMS});
