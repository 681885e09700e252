window.WBLeaveMeeting = window.WBLeaveMeeting || function () { var b = document.querySelector('#hangup'); if (b) b.click(); AndroidFunction.ActivityFinish(); }
