window.WBLeaveMeeting = window.WBLeaveMeeting || function () { AndroidFunction.ActivityFinish(); }
