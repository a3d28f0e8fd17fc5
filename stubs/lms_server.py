#!/usr/bin/env python3
# Stand-in for the app's setup server and its organisation instance server, written for tests and
# runs, since neither real server can be had. Start: python3 stubs/lms_server.py --port 8765
# It listens on 127.0.0.1 only, loads stubs/lms_data.json once and keeps every change in memory
# while it runs; course zips are built per request from stubs/content/<course folder>/.
import argparse, hashlib, io, json, mimetypes, os, re, secrets, struct, threading, time, zipfile, zlib
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
D = json.load(open(os.path.join(HERE, "lms_data.json"), encoding="utf-8"))
A = D["attempts"]
TOKENS, LOCK, BASE = {}, threading.Lock(), "http://127.0.0.1:8765/"
NEXT = {"user": 1000, "upr": 6000, "query": 1000, "doc": 1000}
TO = {o["id"]: o for o in D["training_objects"]}
COURSES = {c["id"]: c for c in D["courses"]}
PAPERS = {p["id"]: p for p in D["papers"]}
TRAININGS = {t["id"]: t for t in D["trainings"]}
CATS = {c["id"]: c["name"] for c in D["categories"]}
LIB_CATS = {c["id"]: c for c in D["library"]["categories"]}
TOKEN_ERROR = {"error": 1, "token_error": 1,
               "msg": json.dumps({"msg": "Your session is no longer valid. Please login again to continue."})}
SCORM_KEYS = ("attempt", "status", "score", "maxscore", "created", "updated", "total_time", "formatted_total_time", "trackingData")


def now():
    return int(time.time())


def to_int(v):
    try:
        return int(v)
    except (TypeError, ValueError):
        return None


def err(text, key="error", **more):
    # "msg" is a JSON object written as a string: the app parses it and shows its first value.
    return dict({"error": 1, "msg": json.dumps({key: text})}, **more)


def png(color, w=32, h=32):
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    rows = b"".join(b"\0" + bytes.fromhex(color.lstrip("#")) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


DOCS = {d["id"]: dict(d, data=png(d["color"])) for d in D["documents"]}


def folder_files(c):
    # A SCORM package keeps its paths; a document course holds one file, shipped as <course id>.<extension>,
    # the name the app opens after unzipping.
    root = os.path.join(HERE, "content", c["folder"])
    for path, _, names in sorted(os.walk(root)):
        for n in sorted(names):
            p = os.path.join(path, n)
            yield p, os.path.relpath(p, root).replace(os.sep, "/") if c["type"] == 1 else "%d.%s" % (c["id"], c["extension"])


def build_zip(c):
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
        for path, name in folder_files(c):
            z.write(path, name)
    return buf.getvalue()


for _c in COURSES.values():  # sizes in MB, as the app's download checks read them
    _c["size"] = "%.2f" % max(len(build_zip(_c)) / 1048576, 0.01)
    _c["uncompressed_size"] = "%.2f" % max(sum(os.path.getsize(p) for p, _ in folder_files(_c)) / 1048576, 0.01)


def find_user(name):
    name = str(name or "").strip().lower()
    return next((v for v in D["users"] if name in (v["username"].lower(), v["email"].lower())), None)


def user_for(token):
    uid = TOKENS.get(str(token))
    return next((v for v in D["users"] if v["id"] == uid), None)


def mine(u):
    return {o["id"]: o for o in D["training_objects"] if o["training_id"] in u["trainings"] or o["id"] in u["sessions"]}


def course_atts(uid, oid):
    return [a for a in A["courses"] if a["user_id"] == uid and a["training_object_id"] == oid]


def paper_atts(uid, oid):
    return [a for a in A["papers"] if a["user_id"] == uid and a["training_object_id"] == oid]


def atts(uid, o):
    return course_atts(uid, o["id"]) if o["type"] == 1 else paper_atts(uid, o["id"])


def done(uid, o):
    if o["type"] != 1:  # a paper is done once passed; a classroom has no attempts here
        return any(a["status"] == "Passed" for a in atts(uid, o))
    if COURSES[o["course_id"]]["type"] == 1:
        return any(a["status"] in ("completed", "passed") for a in atts(uid, o))
    return bool(atts(uid, o))


def common(uid, o):
    j = {"training_object_id": o["id"], "training_object_type": o["type"], "start_time": o["start"], "end_time": o["end"],
         "max_attempts": o["max_attempts"], "learning_minutes": o["learning_minutes"]}
    if "dependency" in o:
        on = TO[o["dependency"]["on"]]
        j["dependency"] = [{"id": o["dependency"]["id"], "satisfied": int(done(uid, on)),
                            "name": COURSES[on["course_id"]]["name"] if on["type"] == 1 else on["session_name"],
                            "type": "course" if on["type"] == 1 else "assessment"}]
    return j


def course_json(uid, o):
    c, prev = COURSES[o["course_id"]], course_atts(uid, o["id"])
    j = dict(common(uid, o), id=c["id"], training_object_course_id=o["link_id"], name=c["name"], description=c["description"],
             content_id=c["content_id"], type=c["type"], size=c["size"], uncompressed_size=c["uncompressed_size"],
             extension=c["extension"], course_created_date=c["created"], digital_library=c["digital_library"])
    if prev and c["type"] == 1:
        j["previous_attempts"] = {"course_scorm": [{k: a[k] for k in SCORM_KEYS} for a in prev]}
    elif prev:
        j["previous_attempts"] = {"course_other": {k: prev[-1][k] for k in ("attempt", "status", "created", "updated")}}
    return j


def allocation(p, upr_id):
    # One allocated question per paper question; ids are unique per attempt, as the app keys rows by them.
    out = []
    for i, q in enumerate(p["questions"]):
        j = {"id": upr_id * 100 + i, "sectionID": q["section"], "questionID": q["id"], "max_score": q["max_score"],
             "questionText": q["text"], "questionType": q["type"], "allow_shuffle": p.get("allow_shuffle", 0)}
        if "mcq_answer_type" in q:
            j["mcqAnswerType"] = q["mcq_answer_type"]
        if "correct_answer" in q:
            j["correct_answer"] = q["correct_answer"]
        if "answers" in q:
            j["answers"] = json.dumps([{"id": a["id"], "answerText": a["text"], "correct": a["correct"]} for a in q["answers"]])
        if "pairs" in q:
            j["answers"] = json.dumps(q["pairs"])
        out.append(j)
    return out


def attempt_json(a):
    j = {k: a[k] for k in ("uprStatus", "mobile_id", "upr_id", "attempt", "start_time", "end_time", "maxscore",
                           "passing_score", "created", "updated", "score", "status")}
    if not a["end_time"]:
        j["upaData"] = allocation(PAPERS[TO[a["training_object_id"]]["paper_id"]], a["upr_id"])
        j["paperStateData"] = a["paperStateData"]
    return j


def paper_json(uid, o):
    p = PAPERS[o["paper_id"]]
    return dict(common(uid, o), id=p["id"], session_name=o["session_name"], template_name=p["name"], survey_mode=p.get("survey_mode", "0"),
                mandatory_mode=p.get("mandatory_mode", "0"), duration=p["duration"], instruction=p["instruction"], sections=p["sections"],
                training_object_paper_id=o["link_id"], back_tracing=p.get("back_tracing", 1),
                is_mobile_compatible=p.get("is_mobile_compatible", "1"), show_tags=p.get("show_tags", "0"),
                attempted_question_status=p.get("attempted_question_status", "0"), review_post_paper=p.get("review_post_paper", "1"),
                previous_attempts=[attempt_json(a) for a in paper_atts(uid, o["id"])])


def classroom_json(uid, o):
    return dict(common(uid, o), id=o["classroom_id"], training_object_classroom_id=o["link_id"], classroom_name=o["classroom_name"],
                start_date=o["start"], end_date=o["end"], classroom_type=o["classroom_type"], location=o["location"],
                training_object_dependency_id=0)


def training_json(uid, t, meta_only=False):
    objs = [o for o in D["training_objects"] if o["training_id"] == t["id"]]
    flags = [done(uid, o) for o in objs]
    complete = bool(objs) and all(flags)
    stamps = [a["updated"] for o in objs for a in atts(uid, o)]
    j = {"id": t["id"], "training_category_id": t["category_id"], "training_category_name": CATS[t["category_id"]],
         "name": t["name"], "description": t["description"], "training_created_date": t["created"], "end_date": t["end"],
         "checkTrainingCompletion": complete, "checkTrainingCertified": complete and t.get("certificate", False),
         "completionDate": max(stamps) if complete else 0, "percentage": 100 * sum(flags) // max(len(objs), 1),
         "last_modified": max([t["modified"]] + stamps)}
    if not meta_only:
        j["training_objects"] = {"courses": [course_json(uid, o) for o in objs if o["type"] == 1],
                                 "assessments": [paper_json(uid, o) for o in objs if o["type"] == 3],
                                 "classrooms": [classroom_json(uid, o) for o in objs if o["type"] == 0]}
    return j


def metric(uid, objs):
    rows = [(done(uid, o), bool(atts(uid, o))) for o in objs]
    return {"total_assigned": len(rows), "completed": sum(d for d, _ in rows),
            "in_progress": sum(s and not d for d, s in rows), "not_started": sum(not s for _, s in rows)}


def media_item(d):
    return {"document_id": d["id"], "document_name": d["name"], "media_type": d.get("media_type", "Image")}


def correct(q, m):
    try:
        if q["type"] in (1, 2):  # marked: {"<answer id>": id, ...}
            return set(json.loads(m)) == {str(a["id"]) for a in q["answers"] if a["correct"] == "1"}
        if q["type"] == 3:  # marked: [{"left_id", "right_id"}, ...]
            return sorted((x["left_id"], x["right_id"]) for x in json.loads(m)) == sorted((x["left_id"], x["right_id"]) for x in q["pairs"])
        if q["type"] == 4:  # marked: {"foo": "text"}
            return json.loads(m)["foo"].strip().lower() == q["correct_answer"].lower()
    except (TypeError, ValueError, KeyError, AttributeError):
        pass
    return False


def grade(a):
    p = PAPERS[TO[a["training_object_id"]]["paper_id"]]
    marks = [(q, a["answers"].get(str(a["upr_id"] * 100 + i))) for i, q in enumerate(p["questions"])]
    a["score"] = str(sum(q["max_score"] for q, m in marks if correct(q, m)))
    if any(q["type"] == 5 and str(m or "").strip() for q, m in marks):  # a written answer waits for a trainer
        a["uprStatus"], a["status"] = 3, "Evaluation Pending"
    else:
        a["uprStatus"] = 4
        a["status"] = "Passed" if int(a["score"]) * 100 >= a["passing_score"] * a["maxscore"] else "Failed"


def save_course_attempt(u, objs, item):
    o, t = objs[int(item["training_object_id"])], now()
    track = {x["parameter"]: str(x["value"]) for x in item.get("trackingData", [])}
    scorm = COURSES[o["course_id"]]["type"] == 1
    a = {"user_id": u["id"], "training_object_id": o["id"], "attempt": int(item["attempt"]),
         "status": item.get("status") or (track.get("cmi.core.lesson_status", "incomplete") if scorm else "completed"),
         "score": str(item.get("score") or track.get("cmi.core.score.raw", "")),
         "maxscore": str(item.get("maxscore") or track.get("cmi.core.score.max", "100")),
         "total_time": int(item.get("total_time", 0)), "formatted_total_time": item.get("formatted_total_time", "00:00:00"),
         "created": int(item.get("created", t)), "updated": int(item.get("updated", t)),
         "trackingData": [{"parameter": k, "value": v, "created": t, "updated": t} for k, v in track.items()]}
    A["courses"][:] = [x for x in A["courses"] if (x["user_id"], x["training_object_id"], x["attempt"]) != (u["id"], o["id"], a["attempt"])] + [a]


def save_paper_attempt(u, objs, item):
    a = {x["upr_id"]: x for x in A["papers"] if x["user_id"] == u["id"]}[int(item["upr_id"])]
    if a["end_time"]:  # a submitted attempt is final; a resent copy changes nothing
        return
    for x in item.get("upaData", []):
        a["answers"][str(x["id"])] = x.get("marked_answers")
    a["paperStateData"] = item.get("paperStateData", a["paperStateData"])
    a["start_time"], a["updated"] = int(item.get("start_time") or a["start_time"]), now()
    if item.get("end_time") and not a["end_time"]:
        a["end_time"] = int(item["end_time"])
        grade(a)
        o = TO[a["training_object_id"]]
        if len(paper_atts(u["id"], o["id"])) < o["max_attempts"]:  # the next attempt comes allocated with the attempts list
            new_attempt(u["id"], o)


def new_query(u, b, files=()):
    subject, text = str(b.get("query_subject", b.get("querySubject")) or "").strip(), str(b.get("query") or "").strip()
    if not subject or not text:
        return err("Please enter a subject and a query.", "query")
    media = []
    for name, data in files:
        NEXT["doc"] += 1
        DOCS[NEXT["doc"]] = {"id": NEXT["doc"], "name": os.path.basename(name).replace(" ", "_"), "type": "image", "data": data, "owner": u["id"]}
        media.append(NEXT["doc"])
    NEXT["query"] += 1
    t, qid = now(), NEXT["query"]
    D["queries"].append({"id": qid, "user_id": u["id"], "subject": subject, "query": text, "created": t, "reply": None, "replied_by": "", "media": media})
    data = {"query": {"queryId": qid, "querySubject": subject, "query": text, "queryIdServer": qid, "queryReply": None},
            "queried_by": {"userId": u["id"], "name": u["full_name"]}, "resolveStatus": 0, "created": t, "updated": t}
    if files:
        data["media"] = [media_item(DOCS[d]) for d in media]
    return {"error": 0, "data": data}


def lib_course(item):
    c, path, cid = COURSES[item["course_id"]], [], item["category_id"]
    while cid:
        path.insert(0, {"id": cid, "name": LIB_CATS[cid]["title"]})
        cid = LIB_CATS[cid]["parent"]
    return {"id": c["id"], "title": c["name"], "description": c["description"], "type": c["type"], "size": float(c["size"]),
            "contentId": c["content_id"], "extension": c["extension"], "breadcrumbArray": path, "clicks": item["clicks"]}


# ---- instance API: index.php?r=mobile/api_v<V>/<name>; each takes (user or None, body) ----

def authenticate(u, b):
    if (to_int(b.get("version")) or 0) < D["organisation"]["min_app_version"]:
        return err("Please update the app.", "version", version_error=1)
    v = find_user(b.get("username"))
    if not v or v["password"] != b.get("password"):
        return err("Invalid username or password.", "password")
    tok = secrets.token_hex(16)
    TOKENS[tok] = v["id"]
    return {"error": 0, "data": {"id": v["id"], "token": tok, "full_name": v["full_name"],
            "profileURL": "index.php?r=user/mobileProfile&token=" + tok,
            "profile_details": [{"label": "Name", "value": v["full_name"]}, {"label": "Login ID", "value": v["username"]}],
            "forceReset": v.get("force_reset", False), "points": str(v["points"]), "preference_settings": dict(D["preference_settings"], **v.get("preference_settings", {}))}}


def get_trainings(u, b):
    if "training_id" in b:
        tid = to_int(b["training_id"])
        if tid not in u["trainings"]:
            return err("This training is not assigned to you.", "training")
        return {"error": 0, "data": [training_json(u["id"], TRAININGS[tid])]}
    ts = [TRAININGS[i] for i in u["trainings"]]
    if str(b.get("fetch_meta_data_only")) == "1":
        objs = mine(u).values()
        return {"error": 0, "data": {"training_metric": {"course_data": metric(u["id"], [o for o in objs if o["type"] == 1]),
                                                         "assessment_data": metric(u["id"], [o for o in objs if o["type"] == 3])},
                                     "training_data": [training_json(u["id"], t, True) for t in ts]}}
    return {"error": 0, "data": [training_json(u["id"], t) for t in ts]}


def forward_sync(u, b):
    res, objs = {"error": {"course": "", "paper": ""}, "success": {"course": True, "paper": True}}, mine(u)
    for kind, save in (("course", save_course_attempt), ("paper", save_paper_attempt)):
        for item in b.get(kind + "Data") or []:
            try:
                save(u, objs, item)
            except (KeyError, TypeError, ValueError, AttributeError) as e:
                res["error"][kind], res["success"][kind] = "Rejected %s record %r" % (kind, e), False
    return dict(res, data=dict(res))  # the sync screen reads it at the top, the logout path under "data"


def new_attempt(uid, o):
    p, n = PAPERS[o["paper_id"]], len(paper_atts(uid, o["id"]))
    NEXT["upr"] += 1
    a = {"upr_id": NEXT["upr"], "user_id": uid, "training_object_id": o["id"], "attempt": n + 1,
         "mobile_id": NEXT["upr"], "uprStatus": 0, "start_time": 0, "end_time": 0, "score": "0", "status": "",
         "maxscore": sum(q["max_score"] for q in p["questions"]), "passing_score": p["passing_score"],
         "created": now(), "updated": now(), "answers": {}, "paperStateData": []}
    A["papers"].append(a)
    return a


def get_paper_data(u, b):  # the app shows "msg" as it is
    o = mine(u).get(to_int(b.get("training_object_id")))
    if not o or o["type"] != 3:
        return {"error": 1, "msg": "This assessment is not assigned to you."}
    if not o["start"] <= now() <= o["end"]:
        return {"error": 1, "msg": "This assessment is not open now."}
    prev, p = paper_atts(u["id"], o["id"]), PAPERS[o["paper_id"]]
    a = next((x for x in prev if not x["end_time"]), None)  # an open attempt is resumed
    if a is None:
        if len(prev) >= o["max_attempts"]:
            return {"error": 1, "msg": "You have used all your attempts."}
        a = new_attempt(u["id"], o)
    media = [{"questionId": q["id"], "media": [{"document_id": d, "filename": DOCS[d]["name"], "type": DOCS[d]["type"],
              "checksum": hashlib.md5(DOCS[d]["data"]).hexdigest()} for d in q["media"]]} for q in p["questions"] if q.get("media")]
    return {"error": 0, "data": {"uprData": {"id": a["upr_id"], "mobile_id": a["mobile_id"], "attempt": a["attempt"],
            "passing_score": a["passing_score"], "max_score": a["maxscore"], "result": a["status"],
            "previous_score": str(max([int(x["score"]) for x in prev if x["end_time"]] or [0])),
            "multimediaData": {"questionMedia": media, "answerMedia": []}}, "upaData": allocation(p, a["upr_id"])}}


def get_calendar(u, b):
    groups = {0: {}, 1: {}}
    for e in D["calendar"]:
        if e["training_id"] in u["trainings"]:
            ilt = {"IltName": e["name"], "startDate": e["start"], "endDate": e["end"], "dayCount": e["days"]}
            if e["type"] == 0:
                ilt.update(trainer={"name": e["trainer"]}, location={"name": e["location"]})
            t = TRAININGS[e["training_id"]]
            groups[e["type"]].setdefault(t["id"], {"id": t["id"], "name": t["name"], "IltData": []})["IltData"].append(ilt)
    c, d = list(groups[0].values()), list(groups[1].values())
    return {"error": 0, "data": {"classroomCount": len(c), "classroomTrainings": c, "digitalCount": len(d), "digitalTrainings": d}}


def get_library(u, b):
    cid = to_int(b.get("categoryId", 0))
    if cid is None or cid and cid not in LIB_CATS:
        return err("Unknown library category.", "categoryId")
    return {"error": 0, "message": "", "result": {"categories": [{"id": c["id"], "title": c["title"]} for c in LIB_CATS.values() if c["parent"] == cid],
            "courses": [lib_course(i) for i in D["library"]["items"] if i["category_id"] == cid]}}


def pdl_search(u, b):
    term = str(b.get("searchTerm") or "").strip().lower()
    if not term:
        return err("Please enter a search term.", "searchTerm")
    cats = [{"id": c["id"], "title": c["title"]} for c in LIB_CATS.values() if term in c["title"].lower()]
    courses = [lib_course(i) for i in D["library"]["items"]
               if term in (COURSES[i["course_id"]]["name"] + " " + COURSES[i["course_id"]]["description"]).lower()]
    return {"error": 0, "message": "" if cats or courses else "No results found.", "result": {"categories": cats, "courses": courses}}


def library_click(u, b):
    item = next((i for i in D["library"]["items"] if i["course_id"] == to_int(b.get("courseId"))), None)
    if not item:
        return err("This course is not in the library.", "courseId")
    item["clicks"] += 1
    return {"error": 0, "msg": "", "clicks": item["clicks"]}


def register(u, b):
    f = {k: str(b.get(k) or "").strip() for k in ("fullName", "email", "mobileNo", "password", "confirmPassword")}
    if not all(f.values()):
        return {"success": 0, "message": "Please fill in all the fields."}
    if f["password"] != f["confirmPassword"]:
        return {"success": 0, "message": "The passwords do not match."}
    if find_user(f["email"]):
        return {"success": 0, "message": "This email address is already registered."}
    NEXT["user"] += 1
    D["users"].append({"id": NEXT["user"], "username": f["email"], "password": f["password"], "full_name": f["fullName"],
                       "email": f["email"], "mobile": f["mobileNo"], "points": 0, "trainings": [], "sessions": [], "color": "#757575"})
    return {"success": 1, "message": "Registration successful. Please log in."}


def reset_password(u, b):
    v = find_user(b.get("email"))
    if not v:
        return err("No account is registered with this email address.", "email", response="No account is registered with this email address.")
    v["password"], v["force_reset"] = secrets.token_urlsafe(6), True
    print("[mail to %s] Your temporary password is %s" % (v["email"], v["password"]), flush=True)  # the stand-in's mail
    return {"error": 0, "response": "A temporary password has been sent to %s." % v["email"]}


def leaderboard(u, b):
    o = TO.get(to_int(b.get("training_object_id")))
    if not o or o["type"] != 3:
        return {"success": "0", "message": "No leaderboard for this assessment."}
    rows = [{k: e[k] for k in ("id", "name", "email", "score", "attempt", "attempt_date")} for e in D["leaderboard"] if e["training_object_id"] == o["id"]]
    for a in A["papers"]:
        if a["training_object_id"] == o["id"] and a["uprStatus"] == 4:
            v = next(x for x in D["users"] if x["id"] == a["user_id"])
            rows.append({"id": v["id"], "name": v["full_name"], "email": v["email"], "score": a["score"], "attempt": a["attempt"], "attempt_date": a["end_time"]})
    rows.sort(key=lambda r: -float(r["score"]))
    for r in rows:
        r["attempt_date"] = time.strftime("%d-%m-%Y", time.gmtime(r["attempt_date"]))
    return {"success": "1", "assessment_name": o["session_name"], "session_date": time.strftime("%d-%m-%Y", time.gmtime(o["start"])),
            "total_attempts": str(len(rows)), "average_score": "%.1f" % (sum(float(r["score"]) for r in rows) / max(len(rows), 1)), "users": rows}


def deletion_logs(u, b):
    logs = b.get("courseDeletionLogs")
    if not isinstance(logs, list) or not all(isinstance(x, dict) and "courseId" in x for x in logs):
        return err("courseDeletionLogs must be a list of {courseId, timestamp}.", "courseDeletionLogs")
    D["deletion_logs"] += [{"user_id": u["id"], "course_id": x["courseId"], "timestamp": x.get("timestamp")} for x in logs]
    return {"error": 0, "msg": "", "data": {"received": len(logs), "total": sum(x["user_id"] == u["id"] for x in D["deletion_logs"])}}


def asset_access(u, b):
    kind, aid, t = b.get("type"), to_int(b.get("assetId")), now()
    if kind == "training":
        ok = aid in u["trainings"] and t <= TRAININGS[aid]["end"]
    elif kind == "trainingObject":
        o = mine(u).get(aid)
        ok = bool(o) and o["start"] <= t <= o["end"]
    else:
        return err("Unknown asset type.", "msg")
    return {"error": 0, "msg": ""} if ok else err("You no longer have access to this %s." % ("training" if kind == "training" else "item"), "msg")


def course_details(u, b):
    o = mine(u).get(to_int(b.get("trainingObjectId")))
    if not o or o["type"] != 1:
        return err("This course is not assigned to you.", "trainingObjectId")
    a = (course_atts(u["id"], o["id"]) or [{"attempt": 0, "total_time": 0, "formatted_total_time": "00:00:00"}])[-1]
    return {"error": 0, "data": {"trainingObjectId": o["id"], "attempt": a["attempt"], "total_time": a["total_time"],
                                 "formatted_total_time": a["formatted_total_time"]}}


def save_course_time(u, b):  # the time spent in an online course, on the learner's latest attempt (a new one if none)
    objs, t = mine(u), to_int(b.get("totalTime"))
    o = objs.get(to_int(b.get("trainingObjectId")))
    if not o or o["type"] != 1 or t is None:
        return err("This course is not assigned to you.", "trainingObjectId")
    prev = course_atts(u["id"], o["id"])
    a = prev[-1] if prev else {"attempt": 1, "trackingData": []}
    save_course_attempt(u, objs, dict(a, training_object_id=o["id"], total_time=t,
                                         formatted_total_time="%02d:%02d:%02d" % (t // 3600, t // 60 % 60, t % 60)))
    return {"error": 0, "msg": ""}


def notification(u, b):
    n = next((n for n in D["notifications"] if n["user_id"] == u["id"] and n["id"] == to_int(b.get("user_notificationId"))), None)
    if not n:
        return err("Notification not found.", "notification")
    return {"error": 0, "data": json.dumps({"notification_message": n["message"], "title": n["title"]})}


API = {
    "jxAuthenticate": authenticate, "jxRegisterUser": register, "jxResetPassword": reset_password, "jxGetLeaderboard": leaderboard,
    "jxCheckTokenValidity": lambda u, b: {"error": 0, "token_error": 0, "msg": ""},
    "jxGetCourses": lambda u, b: {"error": 0, "data": [course_json(u["id"], TO[i]) for i in u["sessions"] if TO[i]["type"] == 1]},
    "jxGetPapers": lambda u, b: {"error": 0, "data": [paper_json(u["id"], TO[i]) for i in u["sessions"] if TO[i]["type"] == 3]},
    "jxGetTrainingManifest": get_trainings, "jxForwardSync": forward_sync, "jxGetPaperData": get_paper_data,
    "jxGetAnnouncements": lambda u, b: {"error": 0, "data": {"success": "1", "message": "", "result": [
        {"title": a["title"], "message": a["message"], "announcer": {"name": a["announcer"]}}
        for a in D["announcements"] if u["id"] in a.get("user_ids", [u["id"]])]}},
    "jxGetAskExpertQuery": lambda u, b: {"error": 0, "data": [
        {"id": q["id"], "replied_by": {"name": q["replied_by"]}, "query": {"subject": q["subject"], "query": q["query"],
         "reply": q["reply"], "media": [media_item(DOCS[d]) for d in q["media"]]}}
        for q in sorted(D["queries"], key=lambda q: -q["id"]) if q["user_id"] == u["id"]]},
    "jxAskExpertQuery": lambda u, b: new_query(u, b), "AskExpertMediaQuery": lambda u, b: new_query(u, b, b.get("_files", [])),
    "jxGetCalendar": get_calendar, "jxGetLibrary": get_library, "jxPdlSearch": pdl_search, "jxSetLibraryClicks": library_click,
    "jxCourseAutoDeletionData": deletion_logs, "jxAssetAccess": asset_access, "jxGetCourseDetails": course_details,
    "jxSaveCourseAttemptDetails": save_course_time,
    "jxGetNotificationData": notification,
}
OPEN = {"jxAuthenticate", "jxRegisterUser", "jxResetPassword", "jxGetLeaderboard"}


# ---- other routes: index.php?r=<route>; each takes (query, body, method) ----

def setup(q, b, m):
    org = D["organisation"]
    if str(b.get("company_name") or "").strip().lower() != org["name"].lower() or str(b.get("company_passcode") or "").strip() != org["passcode"]:
        return 200, {"error": 1, "msg": {"system": "The organisation name or code is not correct."}}
    inner = {"instance_url": BASE, "logo_url": BASE + "logo.png", "company_label": org["label"],
             "account_recovery": {"isView": "1", "button_text": org["forgot_button_text"], "account_recovery_url": "index.php?r=user/mobileForgotPassword"},
             "company_color_theme": org["color_theme"], "company_color_text": org["color_text"],
             "company_username_label": org["username_label"], "company_password_label": org["password_label"]}
    return 200, {"error": 0, "data": json.dumps({"data": json.dumps(inner)})}


def content(q, b, m):
    c = COURSES.get(to_int(q.get("courseID")))
    if not c or c["content_id"] != to_int(q.get("contentID")) or c["type"] != to_int(q.get("contentType")):
        return 404, err("No such course content.", "content")
    if not c["digital_library"]:  # library content is public; assigned content needs the learner's token
        u = user_for(q.get("token"))
        if not u:
            return 403, TOKEN_ERROR
        if c["id"] not in {o.get("course_id") for o in mine(u).values()}:
            return 403, err("This course is not assigned to you.", "content")
    return 200, ("application/zip", build_zip(c))


def media_file(q, b, m, need_token=True):
    d, u = DOCS.get(to_int(q.get("mediaID"))), user_for(q.get("token"))
    if need_token and not u:
        return 403, TOKEN_ERROR
    if not d or not (d.get("public") or u and d.get("owner") == u["id"]):
        return 404, err("No such file.", "mediaID")
    return 200, (mimetypes.guess_type(d["name"])[0] or "application/octet-stream", d["data"])


def profile_picture(q, b, m):
    u = user_for(q.get("token"))
    return (200, ("image/png", png(u["color"], 64, 64))) if u else (403, TOKEN_ERROR)


def page(title, body):
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width, initial-scale=1'>"
            "<title>%s</title></head><body><h2>%s</h2>%s</body></html>" % (escape(title), escape(title), body))


SCORM_PAGE = """<script>
var values = {}, attempt = %(attempt)d;
function send(fin) {
  var x = new XMLHttpRequest();
  x.open("POST", "%(track)s", !fin);
  x.setRequestHeader("Content-Type", "application/json");
  x.send(JSON.stringify({attempt: attempt, values: values}));
}
window.API = {
  LMSInitialize: function () { return "true"; },
  LMSGetValue: function (p) { return p in values ? values[p] : (p == "cmi.core.lesson_status" ? "not attempted" : ""); },
  LMSSetValue: function (p, v) { values[p] = String(v); return "true"; },
  LMSCommit: function () { send(false); return "true"; },
  LMSFinish: function () { send(true); if (window.js_interface) js_interface.closeWindow(); return "true"; },
  LMSGetLastError: function () { return "0"; }, LMSGetErrorString: function () { return ""; }, LMSGetDiagnostic: function () { return ""; }
};
</script><iframe src="%(src)s" style="position:absolute;top:0;left:0;width:100%%;height:100%%;border:0"></iframe>"""


def scorm_page(q, b, m):
    u, o = user_for(q.get("token")), TO.get(to_int(q.get("trainingObjectId")))
    if not u:
        return 403, page("Session expired", "<p>Your session is no longer valid. Please login again.</p>")
    if not o or o["id"] not in mine(u) or o["type"] != 1 or COURSES[o["course_id"]]["type"] != 1:
        return 404, page("Course not found", "<p>This course is not assigned to you.</p>")
    c = COURSES[o["course_id"]]
    manifest = open(os.path.join(HERE, "content", c["folder"], "imsmanifest.xml"), encoding="utf-8").read()
    launch = re.findall(r'<resource\b[^>]*\bhref="([^"]+)"', manifest)[-1]  # the last resource, as the app picks it
    track = "index.php?r=scorm/ScormCourse/track&trainingObjectId=%d&token=%s" % (o["id"], q["token"])
    return 200, page(c["name"], SCORM_PAGE % {"attempt": len(course_atts(u["id"], o["id"])) + 1, "track": track,
                                              "src": "scormContent/%s/%d/%s" % (q["token"], o["id"], launch)})


def scorm_track(q, b, m):
    u = user_for(q.get("token"))
    if not u:
        return 200, TOKEN_ERROR
    try:
        save_course_attempt(u, mine(u), {"training_object_id": q.get("trainingObjectId"), "attempt": b.get("attempt"),
                                         "trackingData": [{"parameter": k, "value": v} for k, v in (b.get("values") or {}).items()]})
    except (KeyError, TypeError, ValueError, AttributeError) as e:
        return 200, err("Could not save the attempt: %r" % e)
    return 200, {"error": 0, "msg": ""}


def scorm_file(path):  # /scormContent/<token>/<training object id>/<file>: the course files for online play
    m = re.match(r"/scormContent/([^/]+)/(\d+)/(.+)$", path)
    u = m and user_for(m.group(1))
    o = u and mine(u).get(int(m.group(2)))
    if not o or o["type"] != 1:
        return 404, err("No such course.", "file")
    root = os.path.realpath(os.path.join(HERE, "content", COURSES[o["course_id"]]["folder"]))
    f = os.path.realpath(os.path.join(root, m.group(3)))
    if not f.startswith(root + os.sep) or not os.path.isfile(f):
        return 404, err("No such file.", "file")
    return 200, (mimetypes.guess_type(f)[0] or "application/octet-stream", open(f, "rb").read())


def forgot_page(q, b, m):
    note = "<p>%s</p>" % escape(reset_password(None, b).get("response", "")) if m == "POST" else ""
    return 200, page("Reset your password", note + "<form method='post'><input name='email' type='email' placeholder='Email address'>"
                                                   " <button type='submit'>Send a temporary password</button></form>")


def profile_page(q, b, m):
    u = user_for(q.get("token"))
    if not u:
        return 403, page("My Profile", "<p>Your session is no longer valid. Please login again.</p>")
    note = ""
    if m == "POST":
        if len(b.get("password") or "") < 6 or b.get("password") != b.get("confirm"):
            note = "The passwords must match and have at least 6 characters."
        else:
            u["password"], u["force_reset"], note = b["password"], False, "Your password has been changed."
    return 200, page("My Profile", "<p>%s<br>%s<br>%s</p><p>%s</p>" % (escape(u["full_name"]), escape(u["username"]), escape(u["email"]), note)
                     + "<form method='post'><input name='password' type='password' placeholder='New password'>"
                       "<input name='confirm' type='password' placeholder='Repeat it'> <button type='submit'>Change password</button></form>"
                     + "<script>if (window.js_interface) js_interface.forcePasswordChange(%s);</script>" % str(u.get("force_reset", False)).lower())


def custom_card(q, b, m):  # a DASHBOARD_CUSTOM_CARDS card: its content for the dashboard (POST), its page when tapped
    u = user_for(b.get("token") or q.get("token"))
    if not u:
        return 403, TOKEN_ERROR
    done_n = sum(done(u["id"], o) for o in mine(u).values())
    html = "<p>%s: %d points, %d items done</p>" % (escape(u["full_name"]), u["points"], done_n)
    return 200, {"error": 0, "content": {"html_content": html}} if m == "POST" else page("My points", html)


ROUTES = {"mobile/customCard": custom_card, "lmx/webService/jxListener": setup, "test/play/getMobileFile": media_file,
          "test/play/getFile": lambda q, b, m: media_file(q, b, m, False), "scorm/ScormCourse/runMobileScorm": scorm_page,
          "scorm/ScormCourse/track": scorm_track, "user/mobileForgotPassword": forgot_page, "user/mobileProfile": profile_page}
FILE_API = {"getContent": content, "getProfilePicture": profile_picture}


def parse_body(raw, ctype):
    if ctype.startswith("multipart/form-data"):  # fields as strings, files named filename[] under "_files"
        boundary, b = re.search(r"boundary=\"?([^\";]+)", ctype).group(1).encode(), {"_files": []}
        for part in raw.split(b"--" + boundary)[1:]:
            if part.startswith(b"--"):
                break
            head, _, value = part[2:-2].partition(b"\r\n\r\n")  # each part sits between CRLFs
            name, fname = re.search(rb'name="([^"]*)"', head), re.search(rb'filename="([^"]*)"', head)
            if fname:
                b["_files"].append((fname.group(1).decode(), value))
            elif name:
                b[name.group(1).decode()] = value.decode("utf-8", "replace")
        return b
    text = raw.decode("utf-8", "replace")
    try:
        b = json.loads(text or "{}")
        return b if isinstance(b, dict) else {}
    except ValueError:
        return {k: v[0] for k, v in parse_qs(text).items()}


def dispatch(path, q, b, method):
    if path == "/logo.png":
        return 200, ("image/png", png(D["organisation"]["color_theme"], 96, 96))
    if path.startswith("/scormContent/"):
        return scorm_file(path)
    r = q.get("r", "")
    api = re.fullmatch(r"mobile/api_v[^/]*/(\w+)", r)
    if path not in ("/", "/index.php") or not (api or r in ROUTES):
        return 404, err("Unknown path %s?r=%s" % (path, r))
    if not api:
        return ROUTES[r](q, b, method)
    name = api.group(1)
    if name in FILE_API:
        return FILE_API[name](q, b, method)
    if name not in API:
        return 404, err("Unknown endpoint " + name)
    u = user_for(b.get("token") or q.get("token"))
    return 200, API[name](u, b) if u or name in OPEN else TOKEN_ERROR


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        b = parse_body(self.rfile.read(int(self.headers.get("Content-Length") or 0)), self.headers.get("Content-Type", ""))
        with LOCK:
            try:
                status, out = dispatch(url.path, q, b, self.command)
            except (KeyError, TypeError, ValueError, AttributeError) as e:
                status, out = 400, err("Bad request: %r" % e)
        if isinstance(out, dict):
            out = ("application/json; charset=utf-8", json.dumps(out).encode())
        elif isinstance(out, str):
            out = ("text/html; charset=utf-8", out.encode())
        self.send_response(status)
        self.send_header("Content-Type", out[0])
        self.send_header("Content-Length", str(len(out[1])))
        self.end_headers()
        self.wfile.write(out[1])

    do_POST = do_GET


if __name__ == "__main__":
    ap = argparse.ArgumentParser(description="Stand-in setup and instance server for the app's tests and runs.")
    ap.add_argument("--port", type=int, default=8765)
    port = ap.parse_args().port
    BASE = "http://127.0.0.1:%d/" % port
    print("Stand-in server on %s (organisation %r, code %r)" % (BASE, D["organisation"]["name"], D["organisation"]["passcode"]), flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
