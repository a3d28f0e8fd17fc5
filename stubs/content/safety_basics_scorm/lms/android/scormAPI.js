// SCORM 1.2 API for the app's WebView: every value goes to the app through its "SB" bridge.
var API = {
  LMSInitialize: function () { return "true"; },
  LMSGetValue: function (p) { return SB.getScormData(p); },
  LMSSetValue: function (p, v) { return SB.setScormData(p, String(v)); },
  LMSCommit: function () { return "true"; },
  LMSFinish: function () { SB.log("LMSFinish "); return "true"; },
  LMSGetLastError: function () { return "0"; },
  LMSGetErrorString: function () { return ""; },
  LMSGetDiagnostic: function () { return ""; }
};
