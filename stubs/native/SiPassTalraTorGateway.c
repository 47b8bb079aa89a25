/*
 * Stand-in for the SiPass gateway library that the SiPass access-control driver loads through JNA
 * (SiPassTalraTorGatewayInterface). It keeps a small door model in memory instead of talking to a
 * SiPass server: one device with the doors named in the environment variable
 * SIPASS_GATEWAY_DOORS (names separated by ';'), or given to standin_configure. Door n (1-based) has the points
 * n*10+1 reader 1, n*10+2 reader 2, n*10+3 door frame, n*10+4 passback and n*10+5 latch; every
 * latch starts locked, every other point normal. Commands on a latch change its state and are
 * reported through the registered alarm-state callback, as the gateway reports state changes.
 * gateway_Init accepts the login named by SIPASS_GATEWAY_USER and SIPASS_GATEWAY_PASSWORD, or the one
 * given to standin_configure.
 *
 * standin_configure sets the login and the doors in place of the environment (for a test that
 * loads the library itself); standin_setPointState changes a point from outside (a door forced, a frame opened) and reports it
 * the same way.
 *
 * The driver loads the file <working directory>/../lib/SiPass/SiPassTalraTorGateway.
 * Build: gcc -shared -fPIC -o lib/SiPass/SiPassTalraTorGateway SiPassTalraTorGateway.c -lpthread
 */
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <wchar.h>

/* object types, states and commands as the driver's enums define them */
#define OBJ_TYPE_POINT 7
#define STATE_POINT_NORMAL 3001
#define STATE_LOCKED 4000
#define STATE_UNLOCKED 4001
#define STATE_TYPE_NORMAL 0
#define CMD_OUT_LOCK 3002
#define CMD_OUT_UNLOCK 3003
#define CMD_OUT_ALLOW_ACCESS 3004
#define LOG_INFO 2

typedef struct {
    int objState;
    int stateType;
    int64_t timestamp;
    wchar_t *location;
    wchar_t *description;
} PointState;

typedef struct {
    long id;
    wchar_t *name;
    PointState state;
} PointDefinition;

typedef struct {
    long doorNumber;
    PointDefinition reader1;
    PointDefinition reader2;
    PointDefinition doorFrame;
    PointDefinition passback;
    PointDefinition latch;
} Doorset;

typedef struct {
    long id;
    wchar_t *name;
    int doorCount;
    Doorset *doorsets;
} Device;

typedef void (*LogCallback)(int level, const wchar_t *message);
typedef void (*AlarmStateCallback)(long eventId, long objectId, int objectType, int type, int subType, int state,
                                   int stateType, int64_t timeStamp, int64_t serverTime, const wchar_t *location,
                                   const wchar_t *description);
/* the access callback carries the card holder (first name, last name, card number) before location */
typedef void (*AlarmAccessCallback)(long eventId, long objectId, int objectType, int type, int subType, int state,
                                    int stateType, int64_t timeStamp, int64_t serverTime, const wchar_t *firstName,
                                    const wchar_t *lastName, const wchar_t *cardNumber, const wchar_t *location,
                                    const wchar_t *description);
typedef void (*GenericEventCallback)(long panelId, long deviceId, int eventId, int sentFrom, int64_t objectType,
                                     int64_t objectId, const wchar_t *timeStamp, const wchar_t *description);
typedef void (*DisconnectCallback)(void);

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static LogCallback logCallback;
static AlarmStateCallback alarmStateCallback;
static AlarmAccessCallback alarmAccessCallback;
static GenericEventCallback genericEventCallback;
static DisconnectCallback disconnectCallback;
static int initialized;
static int dropDuration;
static long eventCounter;

#define MAX_DOORS 64
static wchar_t *doorNames[MAX_DOORS];
static int doorCount;
/* current state per door: objState of frame and latch, stateType of frame */
static int latchState[MAX_DOORS];
static int frameState[MAX_DOORS];
static int frameStateType[MAX_DOORS];

/* login and doors set by standin_configure; NULL: taken from the environment */
static char *configuredUser;
static char *configuredPassword;
static char *configuredDoors;

static int64_t nowMillis(void) {
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return (int64_t) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static wchar_t *toWide(const char *text) {
    size_t n = strlen(text);
    wchar_t *wide = calloc(n + 1, sizeof(wchar_t));
    mbstowcs(wide, text, n + 1);
    return wide;
}

static void logMessage(const char *text) {
    if (logCallback != NULL) {
        wchar_t *wide = toWide(text);
        logCallback(LOG_INFO, wide);
        free(wide);
    }
}

static void readDoors(void) {
    const char *doors = configuredDoors != NULL ? configuredDoors : getenv("SIPASS_GATEWAY_DOORS");
    doorCount = 0;
    if (doors == NULL) {
        return;
    }
    char *copy = strdup(doors);
    char *save = NULL;
    for (char *name = strtok_r(copy, ";", &save); name != NULL && doorCount < MAX_DOORS; name = strtok_r(NULL, ";", &save)) {
        doorNames[doorCount] = toWide(name);
        latchState[doorCount] = STATE_LOCKED;
        frameState[doorCount] = STATE_POINT_NORMAL;
        frameStateType[doorCount] = STATE_TYPE_NORMAL;
        doorCount++;
    }
    free(copy);
}

static wchar_t *pointName(int door, const char *part) {
    char buffer[512];
    wchar_t *wide;
    size_t len;
    wcstombs(buffer, doorNames[door], sizeof(buffer) - 64);
    buffer[sizeof(buffer) - 64] = 0;
    len = strlen(buffer);
    buffer[len] = ' ';
    strcpy(buffer + len + 1, part);
    wide = toWide(buffer);
    return wide;
}

static void fillPoint(PointDefinition *point, int door, int number, const char *part) {
    point->id = (door + 1) * 10 + number;
    point->name = pointName(door, part);
    point->state.objState = number == 5 ? latchState[door] : number == 3 ? frameState[door] : STATE_POINT_NORMAL;
    point->state.stateType = number == 3 ? frameStateType[door] : STATE_TYPE_NORMAL;
    point->state.timestamp = nowMillis();
    point->state.location = NULL;
    point->state.description = NULL;
}

static void freePoint(PointDefinition *point) {
    free(point->name);
    point->name = NULL;
}

static void reportState(long pointId, int state, int stateType) {
    int door = (int) (pointId / 10) - 1;
    wchar_t *location = doorNames[door];
    wchar_t description[] = L"";
    if (alarmStateCallback != NULL) {
        alarmStateCallback(++eventCounter, pointId, OBJ_TYPE_POINT, OBJ_TYPE_POINT, 0, state, stateType, nowMillis(),
                           nowMillis(), location, description);
    }
}

void gateway_RegisterLogCallback(LogCallback callback) { logCallback = callback; }

void gateway_RegisterAlarmStateCallback(AlarmStateCallback callback) { alarmStateCallback = callback; }

void gateway_RegisterAlarmAccessCallback(AlarmAccessCallback callback) { alarmAccessCallback = callback; }

void gateway_RegisterGenericEventCallback(GenericEventCallback callback) { genericEventCallback = callback; }

void gateway_RegisterDisconnectCallback(DisconnectCallback callback) { disconnectCallback = callback; }

int gateway_Init(const wchar_t *userName, const wchar_t *password) {
    const char *user = configuredUser != NULL ? configuredUser : getenv("SIPASS_GATEWAY_USER");
    const char *pass = configuredPassword != NULL ? configuredPassword : getenv("SIPASS_GATEWAY_PASSWORD");
    char given[256];
    int ok;
    pthread_mutex_lock(&lock);
    ok = user != NULL && pass != NULL && userName != NULL && password != NULL;
    if (ok) {
        wcstombs(given, userName, sizeof(given));
        given[sizeof(given) - 1] = 0;
        ok = strcmp(given, user) == 0;
    }
    if (ok) {
        wcstombs(given, password, sizeof(given));
        given[sizeof(given) - 1] = 0;
        ok = strcmp(given, pass) == 0;
    }
    if (ok && !initialized) {
        readDoors();
        initialized = 1;
    }
    pthread_mutex_unlock(&lock);
    logMessage(ok ? "gateway login accepted" : "gateway login refused");
    return ok;
}

void gateway_setDropDuration(int timeout) { dropDuration = timeout; }

int gateway_Ping(int timeout) { return initialized ? 0 : -1; }

int gateway_Close(void) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < doorCount; i++) {
        free(doorNames[i]);
    }
    doorCount = 0;
    initialized = 0;
    pthread_mutex_unlock(&lock);
    if (disconnectCallback != NULL) {
        disconnectCallback();
    }
    return 1;
}

int gateway_getAllDoors(Device **devices, int *nItems) {
    Device *device;
    pthread_mutex_lock(&lock);
    if (!initialized) {
        pthread_mutex_unlock(&lock);
        *devices = NULL;
        *nItems = 0;
        return 0;
    }
    device = calloc(1, sizeof(Device));
    device->id = 1;
    device->name = toWide("SiPass device 1");
    device->doorCount = doorCount;
    device->doorsets = doorCount > 0 ? calloc(doorCount, sizeof(Doorset)) : NULL;
    for (int i = 0; i < doorCount; i++) {
        Doorset *doorset = &device->doorsets[i];
        doorset->doorNumber = i + 1;
        fillPoint(&doorset->reader1, i, 1, "Reader 1");
        fillPoint(&doorset->reader2, i, 2, "Reader 2");
        /* the driver names a door after its frame point */
        fillPoint(&doorset->doorFrame, i, 3, "");
        free(doorset->doorFrame.name);
        doorset->doorFrame.name = wcsdup(doorNames[i]);
        fillPoint(&doorset->passback, i, 4, "Passback");
        fillPoint(&doorset->latch, i, 5, "Latch");
    }
    pthread_mutex_unlock(&lock);
    *devices = device;
    *nItems = 1;
    return 1;
}

void gateway_cleanupDoorset(Doorset *doors, int length) {
    for (int i = 0; doors != NULL && i < length; i++) {
        freePoint(&doors[i].reader1);
        freePoint(&doors[i].reader2);
        freePoint(&doors[i].doorFrame);
        freePoint(&doors[i].passback);
        freePoint(&doors[i].latch);
    }
}

void gateway_cleanupDoorArray(Device *devices, int length) {
    /* the driver hands back the array it was given; free what gateway_getAllDoors allocated */
    for (int i = 0; devices != NULL && i < length; i++) {
        gateway_cleanupDoorset(devices[i].doorsets, devices[i].doorCount);
        free(devices[i].doorsets);
        free(devices[i].name);
    }
    free(devices);
}

void gateway_cleanupPointDefinition(PointDefinition *pointDefinition) {
    if (pointDefinition != NULL) {
        freePoint(pointDefinition);
    }
}

int gateway_controlDoor(int objectType, long id, int command) {
    int door = (int) (id / 10) - 1;
    int changed = 0;
    pthread_mutex_lock(&lock);
    if (!initialized || objectType != OBJ_TYPE_POINT || door < 0 || door >= doorCount || id % 10 != 5) {
        pthread_mutex_unlock(&lock);
        return 0;
    }
    if (command == CMD_OUT_LOCK && latchState[door] != STATE_LOCKED) {
        latchState[door] = STATE_LOCKED;
        changed = 1;
    } else if ((command == CMD_OUT_UNLOCK || command == CMD_OUT_ALLOW_ACCESS) && latchState[door] != STATE_UNLOCKED) {
        latchState[door] = STATE_UNLOCKED;
        changed = 1;
    }
    pthread_mutex_unlock(&lock);
    if (changed) {
        reportState(id, latchState[door], STATE_TYPE_NORMAL);
    }
    if (command == CMD_OUT_ALLOW_ACCESS) {
        /* a single access: the latch locks again after the door was released */
        pthread_mutex_lock(&lock);
        latchState[door] = STATE_LOCKED;
        pthread_mutex_unlock(&lock);
        reportState(id, STATE_LOCKED, STATE_TYPE_NORMAL);
    }
    return 1;
}

void gateway_getPointState(long pointId, PointState *pointState) {
    int door = (int) (pointId / 10) - 1;
    memset(pointState, 0, sizeof(PointState));
    pthread_mutex_lock(&lock);
    if (initialized && door >= 0 && door < doorCount) {
        int number = (int) (pointId % 10);
        pointState->objState = number == 5 ? latchState[door] : number == 3 ? frameState[door] : STATE_POINT_NORMAL;
        pointState->stateType = number == 3 ? frameStateType[door] : STATE_TYPE_NORMAL;
        pointState->timestamp = nowMillis();
    }
    pthread_mutex_unlock(&lock);
}

static char *toNarrow(const wchar_t *text) {
    size_t n = wcstombs(NULL, text, 0);
    char *narrow = calloc(n + 1, 1);
    wcstombs(narrow, text, n + 1);
    return narrow;
}

/* Sets the login the gateway accepts and the doors it serves (names separated by ';'). */
void standin_configure(const wchar_t *user, const wchar_t *password, const wchar_t *doors) {
    pthread_mutex_lock(&lock);
    free(configuredUser);
    free(configuredPassword);
    free(configuredDoors);
    configuredUser = toNarrow(user);
    configuredPassword = toNarrow(password);
    configuredDoors = toNarrow(doors);
    pthread_mutex_unlock(&lock);
}

/* Changes the state of a frame or latch point and reports it, as the server does for a door event. */
int standin_setPointState(long pointId, int objState, int stateType) {
    int door = (int) (pointId / 10) - 1;
    int number = (int) (pointId % 10);
    pthread_mutex_lock(&lock);
    if (!initialized || door < 0 || door >= doorCount || (number != 3 && number != 5)) {
        pthread_mutex_unlock(&lock);
        return 0;
    }
    if (number == 5) {
        latchState[door] = objState;
    } else {
        frameState[door] = objState;
        frameStateType[door] = stateType;
    }
    pthread_mutex_unlock(&lock);
    reportState(pointId, objState, stateType);
    return 1;
}
