#!/usr/bin/env python3
"""Checks the layouts in src/main/res/layout against the Java code that inflates them.

  python3 build/layoutcheck.py [--strict] [PATH_PREFIX ...]

For each Java file that inflates layouts (setContentView, inflate, getLayoutId, ..., a _ViewBinding counts
as the class it binds; a class also gets the layouts of its superclasses and those handed to its constructor
(an adapter's item layout), and what a helper class that inflates nothing looks up on the activity handed to
it, when the class makes that helper) it reports: looked-up ids (findViewById, a view holder's getView,
ButterKnife) missing from its layouts (a screen's own look-ups from its content layout, a view's from the
layout inflated into it); views whose class isn't the one the code casts to (fragment containers: a
ViewGroup); parents whose type doesn't match the LayoutParams the code casts to or sets; public void x(View)
methods that nothing calls (android:onClick handlers) that no layout names; RecyclerViews with no
app:layoutManager and no setLayoutManager in the code; drawables cast to AnimationDrawable/GradientDrawable
that aren't an animation-list/shape; buttons (plain Buttons and the app's own BigButton, MiddleButton, SmallButton) that the code
listens to and gives no text, where every view of that id in its layouts has no android:text; in each layout, a plain View of wrap_content height in a vertical
LinearLayout that weights a child (the View takes all the height left, the weighted child gets none); a bare View of
wrap_content width or height in any parent (it measures to all the room its parent offers and leaves the next views none); a RadioButton
that the code reads through a RadioGroup (its onCheckedChanged, getCheckedRadioButtonId) standing outside the group; a row
layout that a RecyclerView adapter inflates into its list (or is handed), of match_parent height, unless a maker of the
adapter lays out HORIZONTAL (the row fills the list, one a screen); a plain container that the code listens to and that
holds nothing in every layout, of wrap_content size, with no background and no view the code adds (no size, nothing to see); an
ImageView that the code listens to with no src or background in every layout, where the code sets no picture and hands the view
to no method. The last two count only in the parts of TAPS_STRICT (every part now); the rest are counted, and listed with --taps.
With --strict it exits 1 on a finding, else 0.
"""
import collections, os, re, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
RES = 'src/main/res'
SUPER = dict(x.split(':') for x in (
    'TextView:View Button:TextView EditText:TextView CompoundButton:Button CheckBox:CompoundButton '
    'RadioButton:CompoundButton Switch:CompoundButton ToggleButton:CompoundButton CheckedTextView:TextView '
    'AutoCompleteTextView:EditText Chronometer:TextView ImageView:View ImageButton:ImageView ViewGroup:View '
    'LinearLayout:ViewGroup RelativeLayout:ViewGroup FrameLayout:ViewGroup ConstraintLayout:ViewGroup '
    'RadioGroup:LinearLayout TableLayout:LinearLayout TableRow:LinearLayout ScrollView:FrameLayout '
    'HorizontalScrollView:FrameLayout NestedScrollView:FrameLayout CardView:FrameLayout AdapterView:ViewGroup '
    'AbsListView:AdapterView ListView:AbsListView GridView:AbsListView ExpandableListView:ListView '
    'AbsSpinner:AdapterView Spinner:AbsSpinner RecyclerView:ViewGroup ViewPager:ViewGroup WebView:ViewGroup '
    'ProgressBar:View AbsSeekBar:ProgressBar SeekBar:AbsSeekBar RatingBar:AbsSeekBar DrawerLayout:ViewGroup '
    'CoordinatorLayout:ViewGroup AppBarLayout:LinearLayout TabLayout:HorizontalScrollView Toolbar:ViewGroup '
    'SwipeRefreshLayout:ViewGroup SmartRefreshLayout:ViewGroup AppCompatTextView:TextView '
    'AppCompatImageView:ImageView AppCompatButton:Button AppCompatEditText:EditText AppCompatCheckBox:CheckBox '
    'SurfaceView:View TextureView:View VideoView:SurfaceView Space:View ViewStub:View GridLayout:ViewGroup '
    'FloatingActionButton:ImageButton MaterialButton:AppCompatButton TextInputLayout:LinearLayout '
    'TextInputEditText:AppCompatEditText NumberPicker:LinearLayout ViewAnimator:FrameLayout '
    'ViewFlipper:ViewAnimator ViewSwitcher:ViewAnimator TextSwitcher:ViewSwitcher '
    'CollapsingToolbarLayout:FrameLayout SearchView:LinearLayout ConstraintHelper:View Group:ConstraintHelper '
    'LottieAnimationView:ImageView').split())
LOOKUP = re.compile(r'(?:findViewById|\bgetView|find(?:Required|Optional)View(?:AsType)?)\s*\(\s*(?:\w+\s*,\s*)?R\.id\.(\w+)')
FIND = re.compile(r'(?:findViewById|\bgetView)\s*\(\s*(?:[\w.]+\.)?R\.id\.(\w+)')
BEFORE = re.compile(r'(?:\b([A-Z][\w.]*)(?:<[^>;=]*>)?\s+)?(?:([\w.]*\w)\s*=\s*)?(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?[\w.()]*$')
BK = re.compile(r'(?:target\.(\w+)\s*=\s*|\bview\s*=\s*|\W)Utils\.(?:find\w*ViewAsType|castView)\s*\(\s*\w+\s*,\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*,[^;]*?,\s*([\w.]+)\.class')
BIND = re.compile(r'@BindView\s*\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)\s*(?:public\s+|protected\s+|private\s+)?([A-Z][\w.]*)(?:<[^>]*>)?\s+(\w+)')
LAYOUT = re.compile(r'\bR\.layout\s*\.\s*(\w+)')
LP_GET = re.compile(r'\(\s*(\w+)\.LayoutParams\s*\)\s*\(?\s*([\w.]*\w)\.getLayoutParams\(\)')
LP_SET = re.compile(r'\b(\w+)\.setLayoutParams\s*\(\s*(?:new\s+(\w+)\.LayoutParams\b|(\w+)\s*\))')
LP_VAR = re.compile(r'\b(\w+)\.LayoutParams\s+(\w+)\s*[=;]')
DRAW = re.compile(r'\(\s*(AnimationDrawable|GradientDrawable)\s*\)\s*\(?\s*([\w.]*\w)\.get(?:Background|Drawable)\(\)')
DRAW_LOOKUP = re.compile(r'\(\s*(AnimationDrawable|GradientDrawable)\s*\)\s*\(\s*\(\s*\w+\s*\)\s*\w+\.findViewById\(\s*(?:[\w.]+\.)?R\.id\.(\w+)')
FIELD = re.compile(r'\b([A-Z][\w.]*)(?:<[^>;=]*>)?\s+(\w+(?:\s*,\s*\w+)*)\s*[;=]')
HANDED = re.compile(r'\bnew\s+(\w+)\s*\([^;{]*?\bR\.layout\.(\w+)')
INFLATED = re.compile(r'\b(\w+)\s*=\s*[\w.()]*inflate\s*\([^;]*?R\.layout\.(\w+)')
VIEW_FIND = re.compile(r'\b(\w+)\.findViewById\s*\(\s*(?:[\w.]+\.)?R\.id\.(\w+)')
CONTAINER = re.compile(r'\.(?:add|replace)\s*\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*,')
CONTENT = re.compile(r'(?:setContentView\s*\(|getLayoutId\(\)\s*\{\s*return)\s*(?:[\w.]+\.)?R\.layout\.(\w+)')
OWN_FIND = re.compile(r'(?<![\w.])findViewById\s*\(\s*(?:[\w.]+\.)?R\.id\.(\w+)')
ON_ACTIVITY = re.compile(r'\b(?:activity|mActivity|getActivity\(\)|context|mContext)\s*\.findViewById\s*\(\s*(?:[\w.]+\.)?R\.id\.(\w+)')
COMMENT = re.compile(r'/\*.*?\*/|(?<![:"\\])//[^\n]*', re.S)
HANDLER = re.compile(r'(@\w+[^\n]*\n\s*|\n)\s*public\s+void\s+(\w+)\s*\(\s*(?:final\s+)?View\s+\w+\s*\)')
CLASS = re.compile(r'\bclass\s+(\w+)(?:<[^{]*?>)?\s+extends\s+([\w.]+)')
FOUND = []  # (java file, kind, ...) for tools that mend what is found
WORDED = {'BigButton', 'MiddleButton', 'SmallButton', 'Button', 'AppCompatButton'}  # the app's own buttons are TextViews; no ImageButton
CLICK = (r'\b(?:{v})\.setOnClickListener\s*\(|R\.id\.{i}\s*\)\s*\)?\s*\.setOnClickListener\s*\(|==\s*(?:[\w.]+\.)?R\.id\.{i}\b'
         r'|\bR\.id\.{i}\s*==|case\s+(?:[\w.]+\.)?R\.id\.{i}\s*:|@OnClick\(\{{?[^)]*?\bR\.id\.{i}\b')
WORD = r'\b(?:{v})\.setText\s*\(|R\.id\.{i}\s*\)\s*\)\s*\.setText\s*\('
ROW = re.compile(r'inflate\s*\(\s*(?:[\w.]+\.)?R\.layout\.(\w+)\s*,\s*\w+\s*,\s*false|\b(?:super|addItemType)\s*\((?:\s*\w+\s*,)?\s*(?:[\w.]+\.)?R\.layout\.(\w+)')
RECYCLER_ADAPTERS = {'Adapter', 'BaseQuickAdapter', 'BaseMultiItemQuickAdapter', 'BaseItemDraggableAdapter'}  # Adapter: RecyclerView.Adapter
CONTAINERS = {'LinearLayout', 'RelativeLayout', 'FrameLayout', 'androidx.constraintlayout.widget.ConstraintLayout'}  # plain ones: no children of their own
TAPS_STRICT = ('src/main/java/',)  # parts held to the two tap checks: all of them
IMAGES = {'ImageView', 'androidx.appcompat.widget.AppCompatImageView'}  # ImageButton has a background of its own
RADIO_READ = re.compile(r'RadioGroup\.OnCheckedChangeListener|getCheckedRadioButtonId\s*\(')
DRAWABLE_ROOT = {'AnimationDrawable': 'animation-list', 'GradientDrawable': 'shape'}


def parse_layouts():
    raw = {}
    for d in sorted(os.listdir(RES)):
        if d == 'layout' or d.startswith('layout-'):
            for n in sorted(os.listdir(os.path.join(RES, d))):
                if n.endswith('.xml') and n[:-4] not in raw:
                    raw[n[:-4]] = ET.parse(os.path.join(RES, d, n)).getroot()
    views = {}  # layout -> list of (id, tag, parent tag, element)

    def walk(el, parent, out, seen):
        for child in list(el):
            if child.tag == 'include':
                name = child.get('layout', '').split('/')[-1]
                inc = raw.get(name)
                if inc is None or name in seen:
                    continue
                if inc.tag == 'merge':
                    walk(inc, parent, out, seen | {name})
                else:
                    iid = (child.get(A + 'id') or inc.get(A + 'id') or '').split('/')[-1]
                    out.append((iid, inc.tag, parent, inc))
                    walk(inc, inc.tag, out, seen | {name})
            elif child.tag not in ('requestFocus', 'tag', 'data', 'variable'):
                out.append(((child.get(A + 'id') or '').split('/')[-1], child.tag, parent, child))
                walk(child, child.tag, out, seen)

    for name, root in raw.items():
        out = [((root.get(A + 'id') or '').split('/')[-1], root.tag, None, root)]
        walk(root, None if root.tag == 'merge' else root.tag, out, {name})
        views[name] = out
    parse_layouts.cache, parse_layouts.raw = views, raw
    return views


def is_a(tag, want, supers):
    """True/False when the class chain of tag decides it, None when it reaches an unknown class."""
    want, cls, hops = want.split('.')[-1], tag.split('.')[-1], 0
    if want not in supers and want not in ('View', 'ViewGroup'):
        return None
    while cls and hops < 30:
        if cls == want:
            return True
        if cls == 'View':
            return False
        cls, hops = supers.get(cls), hops + 1
    return None


def main():
    args = [a for a in sys.argv[1:] if a not in ('--strict', '--taps')]
    views = parse_layouts()
    texts = {}
    for top in ('src/main/java', 'stubs'):
        for root, _, names in os.walk(top):
            for n in names:
                if n.endswith('.java'):
                    with open(os.path.join(root, n), encoding='utf-8', errors='replace') as f:
                        texts[os.path.join(root, n)] = COMMENT.sub('', f.read())
    supers = dict(SUPER)
    for t in texts.values():
        for c, s in CLASS.findall(t):
            supers.setdefault(c, s.split('.')[-1])
    words = collections.Counter(w for t in texts.values() for w in re.findall(r'\w+', t))
    by_class = {os.path.basename(p)[:-5]: p for p in texts if 'src/main/java' in p}
    info = {}
    for p, t in texts.items():
        if 'src/main/java' not in p:
            continue
        types, var_id, dotted = collections.defaultdict(set), {}, []
        for m in FIND.finditer(t):
            i, stmt = m.group(1), t[max(t.rfind(';', 0, m.start()), t.rfind('{', 0, m.start()), m.start() - 300) + 1:m.start()]
            d, v, c = BEFORE.search(stmt).groups()
            for t_ in (d, c):
                if t_ and t_ not in ('R', 'View'):
                    types[i].add(t_)
            if v:
                var_id[v.split('.')[-1]] = i
                dotted.append((v.split('.'), i))
        for v, i, t_ in BK.findall(t):
            types[i].add(t_)
            if v:
                var_id[v] = i
        for i, t_, v in BIND.findall(t):
            types[i].add(t_)
            var_id[v] = i
        for i in CONTAINER.findall(t):
            types[i].add('ViewGroup')
        fields = collections.defaultdict(set)
        for t_, ns in FIELD.findall(t):
            for n in ns.split(','):
                fields[n.strip()].add(t_)
        for v, i in var_id.items():
            if len(fields.get(v, ())) == 1 and fields[v] - {'View', 'T', 'V'}:
                types[i] |= fields[v]
        for names, i in dotted:  # holder.name = ...: the field of the holder's class
            if len(names) == 2 and len(fields.get(names[0], ())) == 1:
                own = texts.get(by_class.get(next(iter(fields[names[0]])).split('.')[-1], ''), '')
                ts = set(t_ for t_, ns in FIELD.findall(own) for n in ns.split(',') if n.strip() == names[1])
                if len(ts) == 1 and ts - {'View'}:
                    types[i] |= ts
        m = CLASS.search(t)
        info[p] = dict(layouts=set(LAYOUT.findall(t)), ids=set(LOOKUP.findall(t)) | set(types), types=types,
                       var_id=var_id, sup=m.group(2).split('.')[-1] if m else None, text=t)
    for p in [p for p in info if p.endswith('_ViewBinding.java')]:
        target = info.get(p.replace('_ViewBinding.java', '.java'))
        if target:
            for k in ('layouts', 'ids'):
                target[k] |= info[p][k]
            for i, ts in info[p]['types'].items():
                target['types'][i] |= ts
            target['var_id'].update(info[p]['var_id'])
            target['text'] += info[p]['text']
            del info[p]
    for p, f in list(info.items()):  # a layout handed to a class's constructor is that class's layout
        for c, l in HANDED.findall(f['text']):
            if by_class.get(c) in info and by_class[c] != p:
                info[by_class[c]]['layouts'].add(l)
    helpers = {os.path.basename(p)[:-5]: f for p, f in info.items() if f['ids'] and not f['layouts']}
    findings, later = [], []
    for p, f in sorted(info.items()):
        if args and not any(p.startswith(a) for a in args):
            continue
        layouts, c, hops = set(f['layouts']), f['sup'], 0
        content = set(CONTENT.findall(f['text']))
        while c in by_class and hops < 10 and by_class[c] in info:
            layouts |= info[by_class[c]]['layouts']
            content |= set(CONTENT.findall(info[by_class[c]]['text']))
            c, hops = info[by_class[c]]['sup'], hops + 1
        layouts &= set(views)
        content &= layouts
        if not layouts:
            continue
        ids, types = set(f['ids']), {i: set(ts) for i, ts in f['types'].items()}
        if not content:  # what a helper looks up on the activity handed to it is in that activity's layout
            ids -= set(ON_ACTIVITY.findall(f['text'])) - set(OWN_FIND.findall(f['text']))
        named = set(re.findall(r'\w+', f['text']))
        for h, hf in helpers.items():
            if h != os.path.basename(p)[:-5] and h in named and re.search(r'\bnew\s+%s\s*\(|\b%s\.\w+\(' % (h, h), f['text']):
                optional = set(i for v, i in hf['var_id'].items() if re.search(r'\b%s\s*[!=]=\s*null|null\s*[!=]=\s*%s\b' % (v, v), hf['text']))
                ids |= set(ON_ACTIVITY.findall(hf['text'])) - optional  # a helper that checks for null lets it be missing
                for i in set(ON_ACTIVITY.findall(hf['text'])):  # two classes for one id: two methods
                    types.setdefault(i, set()).update(hf['types'].get(i, ()) if len(hf['types'].get(i, ())) == 1 else ())
        where = {}
        for l in sorted(layouts):
            for v in views[l]:
                if v[0]:
                    where.setdefault(v[0], []).append((l,) + v)
        say = lambda msg, *data: (findings.append('%s: %s' % (p, msg)), FOUND.append((p,) + data))
        tap = lambda msg: (say if p.startswith(TAPS_STRICT) or '--taps' in sys.argv else later.append)(msg)
        # What the screen itself looks up (findViewById of its own, its view binding) is in its content layout.
        own = set(OWN_FIND.findall(f['text'])) | (set(LOOKUP.findall(f['text'])) - set(FIND.findall(f['text']))
                                                  if 'getDecorView()' in f['text'] else set())
        for i in sorted(own if content else ()):
            inside = [w for w in where.get(i, ()) if w[0] in content]
            if inside:
                where[i] = inside
            elif i in where:
                say('id %s is not in %s' % (i, ', '.join(sorted(content))), 'missing', i, types.get(i, set()), content)
        inflated = collections.defaultdict(set)
        for v, l in INFLATED.findall(f['text']):
            inflated[v].add(l)
        for v, i in VIEW_FIND.findall(f['text']):
            if len(re.findall(r'\b%s\s*=[^=]|\bView\s+%s\s*[,)]' % (v, v), f['text'])) > len(re.findall(r'\b%s\s*=\s*[\w.()]*inflate\s*\([^;]*?R\.layout\.' % v, f['text'])):
                continue
            ls = inflated.get(v, set()) & set(views)
            if ls and not any(x[0] == i for l in ls for x in views[l]):
                say('id %s is not in %s, which %s holds' % (i, ', '.join(sorted(ls)), v), 'missing', i, types.get(i, set()), ls)
        for i in sorted(ids):
            if i not in where:
                say('id %s is in none of %s' % (i, ', '.join(sorted(layouts))), 'missing', i, types.get(i, set()), layouts)
                continue
            for t_ in types.get(i, ()):
                if all(is_a(tag, t_, supers) is False for l, _, tag, parent, el in where[i]):
                    say('%s: @id/%s is a %s, the code casts it to %s' % (where[i][0][0], i, where[i][0][2], t_), 'cast', i, t_, where[i])
            vs = '|'.join(v for v, j in f['var_id'].items() if j == i) or '-'
            if re.search(CLICK.format(v=vs, i=i), f['text']) and not re.search(WORD.format(v=vs, i=i), f['text']) and all(
                    tag.split('.')[-1] in WORDED and A + 'text' not in el.attrib for l, _, tag, parent, el in where[i]):
                say('%s: the %s @id/%s has no android:text, and the code sets none' % (
                    ', '.join(sorted(set(w[0] for w in where[i]))), where[i][0][2].split('.')[-1], i))
            if re.search(CLICK.format(v=vs, i=i), f['text']):
                # A container that the code listens to and fills with nothing, empty in every layout: no size where it wraps.
                fills = r'\b(?:%s)\.(?:addView|setBackground\w*)\s*\(|inflate\s*\([^;]*,\s*(?:%s)\s*,\s*true|R\.id\.%s\b[^;]*(?:addView|inflate)' % (vs, vs, i)
                if all(tag in CONTAINERS and not list(el) and A + 'background' not in el.attrib and any(
                        el.get(A + 'layout_' + d, 'wrap_content') == 'wrap_content' and not el.get(A + 'min' + d.capitalize())
                        for d in ('height', 'width')) for l, _, tag, parent, el in where[i]) and not re.search(fills, f['text']):
                    tap('%s: the %s @id/%s that the code listens to holds nothing and wraps it: it has no size' % (
                        ', '.join(sorted(set(w[0] for w in where[i]))), where[i][0][2], i))
                # An image that the code listens to and gives no picture, in every layout without src or background.
                shows = (r'\b(?:%s)\.set(?:Image|Background)\w*\s*\(|[(,]\s*(?:[\w.]+\.)?(?:%s)\s*[,)]|R\.id\.%s\b[^;]*(?:Image|Background|into)'
                         % (vs, vs, i))
                if all(tag in IMAGES and A + 'src' not in el.attrib and A + 'background' not in el.attrib
                       for l, _, tag, parent, el in where[i]) and not re.search(shows, f['text']):
                    tap('%s: the %s @id/%s that the code listens to has no src or background, and the code sets none' % (
                        ', '.join(sorted(set(w[0] for w in where[i]))), where[i][0][2], i))
        lp_vars = dict((v, c) for c, v in LP_VAR.findall(f['text']))
        uses = [(c, v) for c, v in LP_GET.findall(f['text'])]
        uses += [(c or lp_vars.get(v2, ''), v) for v, c, v2 in LP_SET.findall(f['text'])]
        for c, v in uses:
            i = f['var_id'].get(v.split('.')[-1])
            if not c or c in ('ViewGroup', 'AbsListView', 'RecyclerView', 'WindowManager') or i not in where:
                continue
            if all(parent and is_a(parent, c, supers) is False for l, _, tag, parent, el in where[i]):
                say('%s: @id/%s sits in a %s, the code uses %s.LayoutParams' % (where[i][0][0], i, where[i][0][3], c), 'lp', i, c, where[i])
        for ann, name in HANDLER.findall(f['text']):
            if not ann.strip() and name != 'onClick' and words[name] == 1 and not any(
                    el.get(A + 'onClick') == name for l in layouts for *_, el in views[l]):
                say('%s(View) is named by no android:onClick in %s' % (name, ', '.join(sorted(layouts))))
        for l in sorted(layouts):
            for i, tag, parent, el in views[l]:
                if i in ids and is_a(tag, 'RecyclerView', supers) and not el.get(APP + 'layoutManager'):
                    vs = [v for v, j in f['var_id'].items() if j == i]
                    own = texts.get(by_class.get(tag.split('.')[-1], ''), '')
                    handed = re.search(r'[(,]\s*(?:this\.)?(?:%s)\s*[,)]' % ('|'.join(vs) or '-'), f['text'])
                    if not re.search(r'\b(?:%s)\.setLayoutManager|R\.id\.%s\W+setLayoutManager' % (
                            '|'.join(vs) or '-', i), f['text']) and 'setLayoutManager' not in own + (
                            f['text'] if handed else ''):
                        say('%s: RecyclerView @id/%s has no layoutManager' % (l, i or '(no id)'))
        for i in sorted(ids if RADIO_READ.search(f['text']) else ()):  # a RadioButton the group reports must be its child
            vs = '|'.join(v for v, j in f['var_id'].items() if j == i) or '-'
            if where.get(i) and all(is_a(tag, 'RadioButton', supers) and not is_a(parent or '', 'RadioGroup', supers)
                                    for l, _, tag, parent, el in where[i]) and re.search(
                    r'(?:==|case)\s*(?:[\w.]+\.)?R\.id\.%s\b|R\.id\.%s\s*==|\b(?:%s)\.getId\(\)' % (i, i, vs), f['text']):
                say('%s: the RadioButton @id/%s that the code reads through a RadioGroup stands outside it' % (where[i][0][0], i))
        casts = [(k, f['var_id'].get(v.split('.')[-1])) for k, v in DRAW.findall(f['text'])]
        for k, i in casts + DRAW_LOOKUP.findall(f['text']):
            bad, setter = [], r'\b(?:%s)\.set\w*(?:Background|Image)\w*\(' % ('|'.join(v for v, j in f['var_id'].items() if j == i) or '-')
            for l, _, tag, parent, el in where.get(i, ()):
                d = (el.get(A + 'background') or el.get(A + 'src') or '@drawable/')[10:]
                path = os.path.join(RES, 'drawable', d + '.xml')
                root = ET.parse(path).getroot().tag if os.path.exists(path) else 'bitmap' if d else 'no drawable'
                bad.append(root != DRAWABLE_ROOT[k] and '%s: @id/%s shows %s, the code casts it to %s' % (l, i, root, k))
            if bad and all(bad) and not re.search(setter, f['text']):
                say(bad[0])
    made_in = collections.defaultdict(list)  # class name -> the texts that make one
    for t in texts.values():
        for n in set(re.findall(r'\bnew\s+(\w+)\s*[(<]', t)):
            made_in[n].append(t)
    for p, f in sorted(info.items()):  # a row of a vertical RecyclerView list wraps its content; one of match_parent fills the list
        c, hops, name = f['sup'], 0, os.path.basename(p)[:-5]
        while c and c not in RECYCLER_ADAPTERS and hops < 10:
            c, hops = supers.get(c), hops + 1
        users = made_in.get(name, ()) if c else ()
        if not c or (args and not any(p.startswith(a) for a in args)) or any('HORIZONTAL' in t for t in users):
            continue
        rows = set(a or b for a, b in ROW.findall(f['text'])) | set(l for t in users for c_, l in HANDED.findall(t) if c_ == name)
        for l in sorted(rows & set(views)):
            if parse_layouts.raw[l].get(A + 'layout_height') in ('match_parent', 'fill_parent'):
                findings.append('%s: %s/layout/%s.xml, a row of its RecyclerView list, is match_parent high and fills the list' % (p, RES, l))
    for l, root in sorted(parse_layouts.raw.items()):  # a bare View of wrap_content height takes all the height left
        for el in root.iter():  # in a vertical LinearLayout, leaving its weighted views none
            kids = list(el)
            if is_a(el.tag, 'LinearLayout', supers) and el.get(A + 'orientation') == 'vertical' and any(
                    float(k.get(A + 'layout_weight') or 0) > 0 for k in kids) and not (args and not any(
                    ('%s/layout/%s' % (RES, l)).startswith(a) for a in args)):
                for k in kids:
                    if k.tag == 'View' and k.get(A + 'layout_height') == 'wrap_content' and k.get(A + 'visibility') != 'gone':
                        findings.append('%s/layout/%s.xml: the View %s of wrap_content height takes the height of the weighted views beside it'
                                        % (RES, l, (k.get(A + 'id') or '(no id)').split('/')[-1]))
    for l, root in sorted(parse_layouts.raw.items()):  # a bare View of wrap_content size takes all the room its parent offers
        for el in root.iter('View'):
            wraps = [d for d in ('width', 'height') if el.get(A + 'layout_' + d) == 'wrap_content']
            if wraps and not (args and not any(('%s/layout/%s' % (RES, l)).startswith(a) for a in args)):
                findings.append('%s/layout/%s.xml: the View %s of wrap_content %s takes all the room its parent offers: give it its own dp size'
                                % (RES, l, (el.get(A + 'id') or '(no id)').split('/')[-1], ' and '.join(wraps)))
    for l, root in sorted(parse_layouts.raw.items()):  # a refresh box holds the list it refreshes (it pulls and pages its child)
        for el in root.iter():
            if not list(el) and (is_a(el.tag, 'SwipeRefreshLayout', supers) or is_a(el.tag, 'SmartRefreshLayout', supers)) and not (
                    args and not any(('%s/layout/%s' % (RES, l)).startswith(a) for a in args)):
                findings.append('%s/layout/%s.xml: the refresh box %s holds nothing: the list it refreshes stands inside it'
                                % (RES, l, (el.get(A + 'id') or '(no id)').split('/')[-1]))
    for line in sorted(set(findings)):
        print(line)
    if later:
        print('%d views the code listens to hold nothing or show no picture in parts not yet mended (--taps lists them)' % len(set(later)))
    print('%d layout findings' % len(set(findings)))
    return 1 if findings and '--strict' in sys.argv else 0


if __name__ == '__main__':
    sys.exit(main())
