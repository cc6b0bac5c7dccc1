#!/usr/bin/env python3
"""Replacement for the school's backend, which can't be had: a small HTTP server on
127.0.0.1:80 for every host the app names (stubs/hosts points them here). It answers each path
the app calls with the reply shapes the app's entities parse, computed from its own state, which
starts from seed.json. The shop (a billing service) only answers "unpaid". New and changed
accounts are also registered on the chat server (prosody). POST /__reset reloads the seed.
"""
import copy
import hashlib
import io
import json
import math
import os
import random
import struct
import subprocess
import sys
import threading
import time
import wave
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE = 4
DOMAIN = 'im.chat.example'
UPLOADS = {}
CHANGED = set()  # chat accounts registered or changed since the seed was loaded
ROUTES = {}
LOCK = threading.RLock()
S = {}


def route(*paths):
    def add(fn):
        for p in paths:
            ROUTES[p.lower()] = fn
        return fn
    return add


def reset():
    with open(os.path.join(HERE, 'seed.json'), encoding='utf-8') as f:
        S.clear()
        S.update(json.load(f))
    S.update(codes={}, installs=[], feedback=[], watchlog=[])
    for u in S['users']:
        if u['id'] in CHANGED:
            xmpp_register(u['id'], u['password'])
    CHANGED.clear()


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def today():
    """The server's day form, year-month-day without leading zeros (birthdays)."""
    t = time.localtime()
    return '%d-%d-%d' % (t.tm_year, t.tm_mon, t.tm_mday)


def new_id(prefix):
    return prefix + str(int(time.time() * 1000)) + str(random.randint(10, 99))


def xmpp_register(user, password):
    """The chat account of a user: its id and login password."""
    CHANGED.add(user)
    subprocess.run(['prosodyctl', '--config', os.path.join(HERE, 'prosody.cfg.lua'), 'register', user, DOMAIN, password],
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)


def user(uid):
    return next((u for u in S['users'] if u['id'] == uid), None)


def by_name(name):
    return next((u for u in S['users'] if u['username'] == name), None)


def circle(tid):
    return next((c for c in S['circles'] if c['teacher'] == tid), None)


def partner(pid):
    return next((p for p in S['partners'] if p['partnerid'] == pid), None)


def valid(member_until):
    return member_until >= time.strftime('%Y-%m-%d')


def is_member(c, uid):
    return uid in c['members'] and valid(c['members'][uid])


def paged(items, page):
    pages = max(1, math.ceil(len(items) / PAGE))
    p = int(page) if (page or '').isdigit() else 1
    return {'totalPages': str(pages), 'list': items[(p - 1) * PAGE:p * PAGE]}


def name_of(uid):
    u = user(uid) or {}
    return u.get('realName') or u.get('username', '')


# ---------------------------------------------------------------- login and registration

@route('/Home/LoginOn')
def login(q):
    u = by_name(q.get('username', ''))
    if u is None:
        return {'code': '0'}
    if u['password'] != q.get('Pwd'):
        return {'code': '2'}
    code = {'ok': '1', 'vip': '3', 'pending': '4'}[u['status']]
    has_class = any(is_member(c, u['id']) for c in S['circles'])
    return {'code': code, 'applyID': '', 'roletype': u['roletype'], 'userID': u['id'], 'name': u['realName'],
            'photo': u['photo'], 'ishasvalidclass': '1' if has_class else '0'}


@route('/Home/AppInstallation')
def install(q):
    S['installs'].append(q)
    return {'code': '0'}


@route('/Software/Update')
def software(q):
    return S['version']


@route('/User/SendCode')
def send_code(q):
    phone = q.get('Phone', '')
    if len(phone) != 11 or not phone.isdigit():
        return {'code': -3}
    if any(u.get('phone') == phone for u in S['users']):
        return {'code': -7}
    S['codes'][phone] = '%06d' % random.randint(0, 999999)
    return {'code': 1, 'number': S['codes'][phone]}


def new_user(q, **fields):
    u = dict(id=str(max(int(x['id']) for x in S['users']) + 1), roletype='1', status='ok', realName='', photo='',
             email=q.get('email', ''), sex='0', phone=q.get('Phone', ''), province=q.get('province', ''),
             city=q.get('city', ''), district=q.get('district', ''), birthday=today(), grade=q.get('Grade', ''), balance='0')
    u.update(fields)
    return u


@route('/User/PerfectV1')
def register(q):
    name, pwd = q.get('username', ''), q.get('password', '')
    if not name or not pwd:
        return {'code': '1', 'msg': '注册失败'}
    if by_name(name):
        return {'code': '-1', 'msg': '用户名已存在'}
    u = new_user(q, username=name, password=pwd)
    S['users'].append(u)
    xmpp_register(u['id'], pwd)
    return {'code': '0', 'msg': '注册成功'}


@route('/User/Perfect')
def activate(q):
    u = by_name(q.get('vipcardnumber', ''))
    if u is None or u['status'] != 'vip' or u['password'] != q.get('password'):
        return {'code': '1', 'msg': '激活失败'}
    other = by_name(q.get('username', ''))
    if other is not None and other is not u:
        return {'code': '-1', 'msg': '用户名已存在'}
    u.update(status='ok', username=q['username'], email=q.get('email', ''), phone=q.get('Phone', ''),
             province=q.get('province', ''), city=q.get('city', ''), district=q.get('district', ''), birthday=today())
    xmpp_register(u['id'], u['password'])
    return {'code': '0', 'msg': '激活成功'}


@route('/home/AreaHelp')
def areas(q):
    level, parent = q.get('level'), q.get('parentName', '')
    provinces = {p: cities for region in S['areas'].values() for p, cities in region.items()}
    cities = {c: ds for cs in provinces.values() for c, ds in cs.items()}
    if level == '1':
        names = ['全国'] + list(S['areas'])
    elif level == '2':
        names = list(S['areas'].get(parent, {}) if parent else provinces)
    elif level == '3':
        names = list(provinces.get(area_name(q.get('parentID')) or parent, {}))
    else:
        names = cities.get(area_name(q.get('parentID')) or parent, [])
    return {'list': [{'id': area_id(n), 'name': n} for n in names]}


def area_id(name):
    return hashlib.md5(name.encode()).hexdigest()[:8]


def area_name(aid):
    for region in S['areas'].values():
        for p, cities in region.items():
            for c in [p] + list(cities):
                if area_id(c) == aid:
                    return c
    return None


# ---------------------------------------------------------------- circles and stores

def circle_place(c):
    return partner(c['partner'])


def circle_info(c, uid):
    """isamid "0" when uid studies in the circle (the find lists' convention)."""
    return {'teacherextid': c['teacher'], 'name': name_of(c['teacher']), 'title': c['title'], 'grade': c['grade'],
            'subject': c['subject'], 'partner': circle_place(c)['name'], 'isamid': '0' if is_member(c, uid) else '1',
            'photo': c['photo']}


def matches(c, q):
    p = circle_place(c)
    kw = q.get('Keyword', '')
    area = q.get('area', '')
    return ((not area or area in (p['province'], p['city'], p['district']))
            and (not q.get('subject') or c['subject'] == q['subject'])
            and (not q.get('grade') or c['grade'] == q['grade'])
            and (not q.get('partnerID') or c['partner'] == q['partnerID'])
            and (not kw or kw in c['title'] or kw in name_of(c['teacher'])))


@route('/TeacherExt/List')
def circles(q):
    if 'StudentID' in q:
        sid = q['StudentID']
        expired = q.get('Status') == '1'
        mine = [c for c in S['circles'] if sid in c['members'] and valid(c['members'][sid]) != expired
                and matches(c, {'Keyword': q.get('Keyword', '')})]
        rows = [{'teacherextid': c['teacher'], 'name': name_of(c['teacher']), 'title': c['title'], 'grade': c['grade'],
                 'subject': c['subject'], 'validDate': c['members'][sid], 'photo': c['photo']} for c in mine]
        result = paged(rows, q.get('page'))
        if q.get('Keyword') and not rows:
            del result['list']  # a search that finds nothing has no list
        return result
    rows = [circle_info(c, q.get('Userid')) for c in S['circles'] if matches(c, q)]
    return paged(rows, q.get('page'))


@route('/Partner/List')
def stores(q):
    area, name = q.get('area', ''), q.get('partnerName', '')
    rows = []
    for p in S['partners']:
        if (not area or area in ('全国', p['province'], p['city'], p['district'])) and name in p['name']:
            cs = [c for c in S['circles'] if c['partner'] == p['partnerid']]
            students = {s for c in cs for s in c['members'] if valid(c['members'][s])}
            rows.append(dict(p, passTeacherInfoExtCount=str(len(cs)), studentCount=str(len(students))))
    return paged(rows, q.get('page'))


@route('/TeacherExt/TeacherExtinfo')
def circle_details(q):
    c = circle(q.get('TeacherID'))
    p = circle_place(c)
    return {'title': c['title'], 'province': p['province'], 'city': p['city'], 'district': p['district'],
            'partner': p['name'], 'teacherName': name_of(c['teacher']), 'gradeStage': c['grade'], 'subject': c['subject'],
            'isamid': '1' if is_member(c, q.get('StudentID')) else '0', 'photo': c['photo']}


@route('/TeacherExt/AddFavorite')
def add_favorite(q):
    favs = S['favorites'].setdefault(q.get('StudentID'), [])
    if circle(q.get('TeacherID')) is None or user(q.get('StudentID')) is None:
        return {'code': '1'}
    if q['TeacherID'] in favs:
        return {'code': '2'}
    favs.append(q['TeacherID'])
    return {'code': '0'}


@route('/TeacherExt/DelFavorite')
def del_favorite(q):
    favs = S['favorites'].get(q.get('StudentID'), [])
    if q.get('TeacherID') not in favs:
        return {'code': '1'}
    favs.remove(q['TeacherID'])
    return {'code': '0'}


@route('/TeacherExt/FavoriteList')
def favorites(q):
    sid = q.get('StudentID')
    rows = [{'id': t, 'name': name_of(t), 'grade': circle(t)['grade'], 'subject': circle(t)['subject'],
             'status': '0' if is_member(circle(t), sid) else '1', 'photo': circle(t)['photo']}
            for t in S['favorites'].get(sid, [])]
    return paged(rows, q.get('page'))


@route('/User/studentlist')
def classmates(q):
    c = circle(q.get('userId'))
    return {'list': [{'realName': user(s)['realName'], 'userName': user(s)['username'], 'endTime': until,
                      'province': user(s)['province'], 'city': user(s)['city'], 'district': user(s)['district'],
                      'photo': user(s)['photo']} for s, until in c['members'].items() if valid(until)]}


@route('/User/NoticeInfoList')
def notices(q):
    rows = [n for n in S['notices'] if n['to'] == q.get('touserID') and n['from'] == q.get('Fromuserid')]
    return {'list': [{'noticeid': n['noticeid'], 'type': n['type'], 'title': n['title'], 'content': n['content'],
                      'relatedID': n['relatedID'], 'FAQStatus': faq_status(n), 'isread': '0' if n['read'] else '1'}
                     for n in reversed(rows)]}


def faq_status(n):
    f = faq(n['relatedID']) if n['type'] == '2' else None
    return f['status'] if f else ''


@route('/User/SetNoticeStatus')
def notice_read(q):
    if user(q.get('touserID')) is None:
        return {'code': '3'}
    if 'systemidlist' in q:
        pool, key, ids = S['systemnotices'], 'systemnoticeid', q['systemidlist'].split(',')
    else:
        pool, key, ids = S['notices'], 'noticeid', q.get('idlist', '').split(',')
    found = [n for n in pool if n[key] in ids and n['to'] == q['touserID']]
    if not found:
        return {'code': '2'}
    for n in found:
        n['read'] = True
    return {'code': '0'}


# ---------------------------------------------------------------- lessons

@route('/Classroom/List')
def classrooms(q):
    rows = [r for r in S['classrooms'] if r['teacher'] == q.get('TeacherID')]
    return {'list': [{'classroomid': r['classroomid'], 'title': r['title'], 'photo': r['photo'],
                      'planitemcount': str(len(r['items'])), 'lesson_count': str(len(r['items'])), 'lesson_iswatch': ''}
                     for r in rows]}


@route('/Classroom/ClassroomPlanning')
def planning(q):
    room = next(r for r in S['classrooms'] if r['classroomid'] == q.get('ClassroomID'))
    rows = []
    for it in room['items']:
        rows.append(dict(it, issubmit=task_state(q.get('StudentID'), it['homework']), planitemcount=str(len(room['items'])),
                         videotaskid=''))
    return {'list': rows}


def task_state(sid, tid):
    """"-1" no homework; "0" to do; "4" submitted and marked."""
    if not tid:
        return '-1'
    if tid == '0':
        return '0'
    return '4' if work(sid, tid)['submitted'] else '0'


@route('/CoursewareInfo/InsertCourseInfoLog')
def watch_log(q):
    S['watchlog'].append((q.get('userinfoID'), q.get('courseinfoID'), now()))
    return {'code': '0'}


# ---------------------------------------------------------------- questions

def faq(fid):
    return next((f for f in S['faqs'] if f['id'] == fid), None)


@route('/FAQ/FAQlist')
def faq_list(q):
    sid, mine = q.get('studentId'), q.get('isMine') == '0'
    rows = [f for f in S['faqs'] if f['teacher'] == q.get('teacherid') and (f['student'] == sid) == mine
            and (not q.get('status') or f['status'] == q['status'])]
    return {'list': [{'id': f['id'], 'title': f['title'], 'content2': f['content'], 'relatedType': f['relatedType'],
                      'updTime': f['time'], 'status': f['status'], 'realName': name_of(f['student']),
                      'isRead': 'true' if f['read'] else 'false'} for f in reversed(rows)]}


@route('/FAQ/AddFAQInfo')
def ask(q):
    if not q.get('Title') or circle(q.get('teacherid')) is None:
        return {'code': '1'}
    S['faqs'].append({'id': new_id('f'), 'teacher': q['teacherid'], 'student': q.get('studentId'), 'title': q['Title'],
                      'content': q.get('description', ''), 'relatedType': q.get('RelatedType', '0'),
                      'relatedID': q.get('RelatedID'), 'classroom': q.get('ClassroomID'), 'status': '0', 'read': True,
                      'time': now(), 'replies': []})
    return {'code': '0'}


@route('/Faq/StudentFAQinfo')
def faq_info(q):
    f = faq(q.get('faqinfoid'))
    if f['student'] == q.get('studentId'):
        f['read'] = True
    question = {'id': '0', 'user': f['student'], 'content': f['content'], 'time': f['time'],
                'comments': f.setdefault('comments', [])}
    data = []
    for r in [question] + f['replies']:
        u = user(r['user'])
        data.append({'faqinfoid': f['id'], 'faqreplyid': r['id'], 'realName': u['realName'], 'userName': u['username'],
                     'conent': r['content'], 'addtime': r['time'], 'count': str(len(r['comments'])),
                     'relatedType': f['relatedType'] if r is question else '-1'})
    return {'ismain': '1' if f['student'] == q.get('studentId') else '0', 'data': data}


@route('/Faq/AddFAQReply')
def faq_reply(q):
    f = faq(q.get('faqinfoid'))
    if f is None or not q.get('content', '').strip():
        return {'code': '1'}
    f['replies'].append({'id': new_id('r'), 'user': q.get('userId'), 'content': q['content'], 'time': now(), 'comments': []})
    return {'code': '0'}


@route('/Faq/SolevedFAQInfo')
def faq_solved(q):
    f = faq(q.get('faqinfoid'))
    if f is None or f['student'] != q.get('studentId'):
        return {'code': '1'}
    f['status'] = '1'
    return {'code': '0'}


def reply_of(f, rid):
    if rid == '0':
        return {'comments': f.setdefault('comments', [])}
    return next(r for r in f['replies'] if r['id'] == rid)


@route('/Faq/FAQCommentList')
def comments(q):
    cs = reply_of(faq(q.get('faqinfoid')), q.get('faqreplyid'))['comments']
    return {'totalCount': str(len(cs)), 'data': [{'id': c['id'], 'realname': name_of(c['user']), 'content': c['content'],
                                                  'addtime': c['time'], 'parentid': c.get('parent', '0')} for c in cs]}


@route('/Faq/AddFAQComment')
def add_comment(q):
    f = faq(q.get('faqinfoid'))
    if f is None or not q.get('content', '').strip():
        return {'code': '1'}
    reply_of(f, q.get('faqreplyid'))['comments'].append({'id': new_id('m'), 'user': q.get('userId'),
                                                         'content': q['content'], 'parent': q.get('parentid', '0'),
                                                         'time': now()})
    return {'code': '0'}


# ---------------------------------------------------------------- homework

def task(tid):
    return next(t for t in S['tasks'] if t['taskinfoid'] == tid)


def work(sid, tid):
    return S['answers'].setdefault(sid, {}).setdefault(tid, {'answers': {}, 'submitted': False, 'read': False})


@route('/Task/Tasklist')
def task_list(q):
    sid, status = q.get('studentId'), q.get('status')
    rows = []
    for t in S['tasks']:
        if t['teacher'] != q.get('teacherid'):
            continue
        w = work(sid, t['taskinfoid']) if sid else {'submitted': False, 'read': True}
        if status and (status == '1') != w['submitted']:
            continue
        rows.append({'title': t['title'], 'taskinfoid': t['taskinfoid'], 'source': t['source'], 'time': t['time'],
                     'isread': 'true' if w['read'] else 'false'})
    return {'list': rows}


def question_row(t, qu):
    return {'id': qu['id'], 'QuestionInfoID': qu['id'], 'TaskInfoID': t['taskinfoid'], 'TaskPartID': t['taskinfoid'] + 'p',
            'TaskPartQuestionRID': t['taskinfoid'] + qu['id']}


@route('/Task/taskinfo')
def task_review(q):
    t, w = task(q.get('taskid')), work(q.get('studentId'), q.get('taskid'))
    w['read'] = True
    rows = []
    for qu in t['questions']:
        answer = w['answers'].get(qu['id'], '')
        mark = ('1' if answer == qu['rightanswer'] else '2') if w['submitted'] else '0'
        remark = w.get('remarks', {}).get(qu['id'], '')
        rows.append(dict(question_row(t, qu), Content=qu['content'], Answer=answer, rightanswer=qu['rightanswer'],
                         mark=mark, answerstatus='3' if remark else '0', comment=remark))
    return {'title': t['title'], 'taskinfocomment': w.get('comment', ''), 'totalCount': str(len(rows)),
            'count': str(len(rows)), 'pageIndex': '1', 'pageSize': str(len(rows)), 'totalPages': '1', 'list': rows}


@route('/Task/StudentTaskInfo')
def task_do(q):
    t, w = task(q.get('taskid')), work(q.get('studentId'), q.get('taskid'))
    rows = [dict(question_row(t, qu), content=qu['content'], studentanser=w['answers'].get(qu['id'], ''))
            for qu in t['questions']]
    return {'title': t['title'], 'count': str(len(rows)), 'issubmi': '1' if w['submitted'] else '0', 'list': rows}


@route('/Task/Dohomework')
def save_work(q):
    w = work(q.get('studentId'), q.get('TaskinfoID'))
    if w['submitted']:
        return {'code': '1'}
    for a in json.loads(q.get('answerjson', '[]')):
        w['answers'][a['QuestionInfoID']] = a['Answer']
    return {'code': '0'}


@route('/Task/Submint')
def submit_work(q):
    t, w = task(q.get('TaskinfoID')), work(q.get('studentId'), q.get('TaskinfoID'))
    if w['submitted']:
        return {'code': '5'}
    if any(not w['answers'].get(qu['id']) for qu in t['questions']):
        return {'code': '2'}
    w.update(submitted=True, read=False)
    right = sum(w['answers'][qu['id']] == qu['rightanswer'] for qu in t['questions'])
    w['comment'] = '答对%d题，共%d题' % (right, len(t['questions']))
    return {'code': '0'}


# ---------------------------------------------------------------- personal centre

@route('/User/UserInfo')
def user_info(q):
    u = user(q.get('userId')) or {}
    return {k: u.get(k, '') for k in ('photo', 'realName', 'email', 'sex', 'province', 'city', 'district', 'birthday')}


@route('/User/MyAccount')
def my_account(q):
    u = user(q.get('userID')) or {'id': '', 'balance': '0'}
    spent = sum(int(a['money']) for a in S['accounts'] if a['student'] == u['id'] and a['detailType'] == '1')
    return {'totalmoney': u['balance'], 'paymoney': str(spent), 'buymoney': str(spent), 'cachmoney': '0',
            'withdrawmoney': '0', 'lockmoney': '0'}


@route('/User/StudentinfoSet')
def set_info(q):
    u = user(q.get('StudentID'))
    if u is None:
        return {'code': '1'}
    u.update(realName=q.get('Realname', ''), email=q.get('Email', ''), sex=q.get('Sex') or u['sex'],
             birthday=q.get('Birthday', ''), province=q.get('Province', ''), city=q.get('City', ''),
             district=q.get('District', ''))
    if q.get('Photo'):
        u['photo'] = q['Photo']
    return {'code': '0'}


@route('/User/PasswordSet')
def set_password(q):
    u = user(q.get('StudentID'))
    if u is None or u['password'] != q.get('Oldpassword'):
        return {'code': '-1'}
    u['password'] = q.get('Newpassword')
    xmpp_register(u['id'], u['password'])
    return {'code': '0'}


@route('/Home/feedback')
def feedback(q):
    if not q.get('content'):
        return {'code': '1'}
    S['feedback'].append((q.get('userid'), q['content']))
    return {'code': '0'}


@route('/User/ProcessCode')
def invite(q):
    if user(q.get('StudentID')) is None:
        return {'status': '0'}
    tid = S['invitecodes'].get(q.get('Code'))
    if tid is None:
        return {'status': '2'}
    c = circle(tid)
    if is_member(c, q['StudentID']):
        return {'status': '4', 'teacherTitle': c['title']}
    if sum(valid(d) for d in c['members'].values()) >= c['capacity']:
        return {'status': '3', 'teacherTitle': c['title']}
    c['members'][q['StudentID']] = time.strftime('%Y-%m-%d', time.localtime(time.time() + 365 * 86400))
    return {'status': '1', 'teacherTitle': c['title']}


@route('/User/OrderList')
def order_list(q):
    kw = q.get('Keyword', '')
    rows = [{k: o[k] for k in ('title', 'subject', 'money', 'orderid', 'orderdetailid')} for o in S['orders']
            if o['student'] == q.get('StudentID') and kw in o['title'] + o['number']]
    return paged(rows, q.get('page'))


@route('/User/OrderInfo')
def order_info(q):
    o = next(o for o in S['orders'] if o['orderid'] == q.get('OrderID'))
    return {k: o[k] for k in ('money', 'number', 'addtime', 'status', 'closetime', 'endtime')}


@route('/User/AccountList')
def account_list(q):
    rows = [{k: v for k, v in a.items() if k != 'student'} for a in S['accounts'] if a['student'] == q.get('StudentID')]
    return paged(rows, q.get('page'))


# ---------------------------------------------------------------- message centre

@route('/User/NoticeCountList')
def notice_counts(q):
    uid, only = q.get('touserID'), q.get('fromuserID')
    rows = []
    system = [n for n in S['systemnotices'] if n['to'] == uid]
    if not only or only == '0':
        unread = [n for n in system if not n['read']]
        rows.append({'FromUserID': '0', 'Name': '系统', 'Photo': '', 'Count': str(len(unread)), 'TaskCount': '0',
                     'FAQCount': '0', 'Content': system[-1]['content'] if system else ''})
    # every teacher of the student's current circles, and any other teacher with notices for them
    teachers = {c['teacher'] for c in S['circles'] if is_member(c, uid)} | {n['from'] for n in S['notices'] if n['to'] == uid}
    for t in sorted(x for x in teachers if not only or x == only):
        mine = [n for n in S['notices'] if n['to'] == uid and n['from'] == t]
        unread = [n for n in mine if not n['read']]
        rows.append({'FromUserID': t, 'Name': name_of(t), 'Photo': user(t)['photo'], 'Count': '0',
                     'TaskCount': str(sum(n['type'] == '1' for n in unread)),
                     'FAQCount': str(sum(n['type'] == '2' for n in unread)),
                     'Content': mine[-1]['content'] if mine else None})
    return {'list': rows}


@route('/User/NoticeSystemList')
def system_notices(q):
    rows = [{k: n[k] for k in ('systemnoticeid', 'content', 'addtime')} for n in S['systemnotices']
            if n['to'] == q.get('touserID') and not n['read']]
    for r in rows:
        r['isread'] = '0'
    return {'pageSize': str(len(rows)), 'totalCount': str(len(rows)), 'pageIndex': '1', 'totalPages': '1', 'list': rows}


# ---------------------------------------------------------------- files and pages

def png(seed):
    """A 48x48 solid square whose colour follows seed."""
    rgb = hashlib.md5(seed.encode()).digest()[:3]
    raw = b''.join(b'\0' + rgb * 48 for _ in range(48))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 48, 48, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def tone():
    """Two seconds of a 440 Hz tone, the lessons' media."""
    out = io.BytesIO()
    with wave.open(out, 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(8000)
        w.writeframes(b''.join(struct.pack('<h', int(8000 * math.sin(2 * math.pi * 440 * i / 8000))) for i in range(16000)))
    return out.getvalue()


def page(title, body):
    return ('<html><head><meta charset="utf-8"><title>%s</title></head><body><h3>%s</h3>%s</body></html>'
            % (title, title, body)).encode()


def get_file(path, q):
    if path.startswith('/photos/'):
        return 'image/png', png(path)
    if path.startswith('/files/') and path[7:] in UPLOADS:
        return 'application/octet-stream', UPLOADS[path[7:]]
    if path.startswith('/media/'):
        return 'audio/wav', tone()
    if path.startswith('/download/'):
        return 'application/vnd.android.package-archive', ('%s %s' % (path, S['version']['latestversion'])).encode()
    if path.lower() == '/user/forgetpassword':
        return 'text/html', page('找回密码', '<form><input name="phone" placeholder="手机号"><button>发送验证码</button></form>')
    if path.startswith('/recharge/'):
        what = '报名 ' + name_of(q.get('teacherId', '')) if 'teacherId' in q else '充值'
        return 'text/html', page('商城', '<p>%s</p><p>订单状态：未支付</p>' % what)
    return None


def upload(body, ctype):
    boundary = ctype.split('boundary=')[1].encode()
    part = body.split(b'--' + boundary)[1]
    head, data = part.split(b'\r\n\r\n', 1)
    name = head.decode('utf-8', 'replace').split('filename="')[1].split('"')[0]
    key = new_id('u') + os.path.splitext(name)[1]
    UPLOADS[key] = data[:-2]
    return 'http://api.classfiles.example/files/' + key


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'  # answers the client's "Expect: 100-continue" at once

    def reply(self, ctype, data):
        self.send_response(200)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_any(self):
        url = urlparse(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        ctype = self.headers.get('Content-Type', '')
        if url.path == '/Upload/File':
            return self.reply('text/plain', upload(body, ctype).encode())
        if url.path == '/__reset':
            reset()
            return self.reply('text/plain', b'ok')
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if ctype.startswith('application/x-www-form-urlencoded'):
            q.update({k: v[0] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()})
        try:
            with LOCK:
                fn = ROUTES.get(url.path.lower())
                if fn is not None:
                    data = json.dumps(fn(q), ensure_ascii=False).encode('utf-8')
                    return self.reply('application/json; charset=utf-8', data)
                found = get_file(url.path, q)
        except Exception as e:
            self.log_error('%r', e)
            return self.send_error(500)
        if found is None:
            self.send_error(404)
        else:
            self.reply(*found)

    do_GET = do_POST = handle_any

    def log_request(self, code='-', size='-'):
        sys.stderr.write('%s %s %s\n' % (self.command, self.path, code))

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s: %s\n' % (self.command, self.path, fmt % args))


if __name__ == '__main__':
    reset()
    ThreadingHTTPServer(('127.0.0.1', int(os.environ.get('STUB_PORT', '80'))), Handler).serve_forever()
